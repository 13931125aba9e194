/*
 * Keeps one push-message connection alive for the app, using a vendor push platform or a WebSocket
 * fallback. open() checks the push attribute, registers a connectivity receiver, starts a looper
 * thread for delayed retries and a one-worker pool, then queues the connect task. That task first
 * calls closePushService, which tears a connection down only once the manager is closed. Otherwise
 * it probes the vendor site over HTTP and registers with the platform protocol, or connects the
 * WebSocket protocol when the probe fails and alternate connection is allowed. Failed
 * registrations, WebSocket failures and network changes all requeue the same task, and close()
 * stops the threads before tearing down.
 */
package hik.common.hi.core.function.msg.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.core.function.msg.protocol.IHiMessagePushProtocol;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.function.utils.NetStatusUtil;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 消息推送管理类
 *
 */
public class HiMessagePushManager {

    private static final String TAG = "HiMessagePushManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile HiMessagePushManager mSingleInstance = null;

    /**
     * Probe target only: openPushService requests it to test whether the UMENG platform is
     * reachable before registering.
     */
    private static final String UM_URL = "http://push.umeng.com";
    /**
     * Static and shared, so a value set through SetFcmUrl is used by every later FCM reachability
     * probe.
     */
    private static String FCM_URL = "https://console.firebase.google.com";

    public static void SetFcmUrl(String url) {
        FCM_URL = url;
    }

    public static String getFcmUrl() {
        return FCM_URL;
    }

    /**
     * Both protocols are looked up once in the constructor and stay null when no implementation is
     * registered; open checks whichever one the alternate-connect setting requires.
     */
    private IHiMessagePushProtocol mMessagePushProtocol = null;
    private IHiMessageWebSocketProtocol mMessageWebSocketProtocol = null;

    private final static int WAITING_TIME_DEFAULT = 10;
    private final static int WAITING_TIME_FOREVER = -1;

    /**
     * Retry delay in seconds, multiplied by 1000 when posted, so the default 10 gives a 10000 ms
     * wait before a failed connection is retried.
     */
    private int mWaitingTime = WAITING_TIME_DEFAULT;
    private HiPushAttribute mPushAttribute = null;

    private Thread mConnectMessageServiceThread = null;

    /**
     * Volatile because it is read from the worker thread, the looper thread, the receiver and
     * protocol callbacks; every callback returns early once it is false.
     */
    private volatile boolean mIsOpen = false;

    /**
     * These two flags record which connection is live; closePushService uses them to pick what to
     * tear down, and isReceivedAvaliable ORs them.
     */
    private volatile boolean mIsPushPlatformConnected = false;
    private volatile boolean mIsWebSocketConnected = false;

    private NetBroadcastReceiver mNetBroadcastReceiver = null;

    /**
     * One worker, so connect tasks run strictly one after another; with a 1024-slot queue and
     * AbortPolicy, execute throws once the queue is full.
     */
    private ExecutorService mSingleThreadPool = null;

    /**
     * Hosts only the delayed retry posts; the blocking connect work itself is always handed to the
     * pool.
     */
    private HandlerThread mLoopThread = null;
    private Handler mHandler = null;

    /**
     * When false, a failed platform probe ends the attempt instead of falling back to WebSocket,
     * and open requires the platform protocol rather than the WebSocket one.
     */
    private boolean mAllowAlternateConnect = true;

    private OnHiMessagePushManagerCallback mHiMessagePushManagerCallback = null;
    /**
     * Type of the latest connection attempt, passed to messagePushOpen on success.
     */
    private HiPushType mCurrentPushType = null;

    public static HiMessagePushManager getInstance() {
        if (null == mSingleInstance) {
            synchronized (HiMessagePushManager.class) {
                if (null == mSingleInstance) {
                    mSingleInstance = new HiMessagePushManager();
                }
            }
        }

        return mSingleInstance;
    }

    private HiMessagePushManager() {
        mIsOpen = false;

        mIsWebSocketConnected = false;
        mIsPushPlatformConnected = false;

        mAllowAlternateConnect = true;

        mMessagePushProtocol = HiModuleManager.getInstance().getNewObjectWithInterface(IHiMessagePushProtocol.class);
        mMessageWebSocketProtocol = HiModuleManager.getInstance().getNewObjectWithInterface(IHiMessageWebSocketProtocol.class);

        // Without a WebSocket protocol no failure callback is installed; open rejects this case
        // only when alternate connect is allowed.
        if (null == mMessageWebSocketProtocol)
            return;

        mMessageWebSocketProtocol.setHiWebSocketCallback(new OnHiWebSocketCallback() {
            @Override
            public void connectFailed() {
                // Failures reported after close must not schedule another attempt.
                if (false == mIsOpen)
                    return;

                GLog.d(TAG, "WebSocket connectFailed failed");
                Handler handler = mHandler;
                if (null != handler) {
                    // Clearing pending posts keeps at most one delayed retry queued at any time.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // close() nulls the pool, so a retry that fires late does nothing.
                            if (null == mSingleThreadPool)
                                return;

                            mSingleThreadPool.execute(getConnectRunnable());
                        }
                    }, mWaitingTime * 1000);
                }
            }

            @Override
            public void receivedMessage(Map<String, String> msg) {
                GLog.d(TAG, " WebSocket receivedMessage = " + msg.toString());
                // Messages arriving over the WebSocket are handed straight to the module manager
                // with the flag false.
                HiModuleManager.getInstance().receiveRemoteNotification(false, msg);
            }

        });
    }

    /**
     * A WEBSOCKET attribute only has to be non-null; any other type also needs a non-empty appId
     * and deviceToken, and a missing one records error 101.
     */
    private boolean isPushAttributeValid() {
        if (mPushAttribute == null) {
            GLog.d(TAG, "PushAttribute is null");
            return false;
        }

        if (mPushAttribute.getPushType() == HiPushType.WEBSOCKET)
            return true;

        if (TextUtils.isEmpty(mPushAttribute.getAppId())) {
            GLog.d(TAG, "appId can not be null");
            HiErrorManager.setLastError("hi.core.msg", 101, "appId can not be null");
            return false;
        }

        if (TextUtils.isEmpty(mPushAttribute.getDeviceToken())) {
            GLog.d(TAG, "deviceToken can not be null");
            HiErrorManager.setLastError("hi.core.msg", 101, "deviceToken can not be null");
            return false;
        }

        return true;
    }

    /**
     * Runs on the pool worker because the probe blocks for up to the 5 s connect timeout. A
     * WEBSOCKET type or a null platform protocol leaves isPlatformAvailable false, sending control
     * straight to the WebSocket branch. Relies on mPushAttribute being non-null, which open has
     * checked.
     */
    private void openPushService() {
        boolean isPlatformAvailable = false;

        if (null != mMessagePushProtocol) {
            OkHttpClient client;
            if (mPushAttribute.getPushType() == HiPushType.UMENG) {
                client =  new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(UM_URL)
                        .build();
                Call call = client.newCall(request);

                try {
                    // Any HTTP response, even an error status, counts as reachable; only an
                    // IOException marks the platform unavailable. Closing the response releases
                    // its connection.
                    call.execute().close();
                    GLog.d(TAG, "network can connect UMENG push website");
                    isPlatformAvailable = true;
                } catch (IOException e) {
                    GLog.d(TAG, "network can not connect UMENG push website");
                    e.printStackTrace();
                }
            } else if (mPushAttribute.getPushType() == HiPushType.FCM) {
                client =  new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(FCM_URL)
                        .build();
                Call call = client.newCall(request);

                try {
                    call.execute().close();
                    GLog.d(TAG, "network can connect FCM push website");
                    isPlatformAvailable = true;
                } catch (IOException e) {
                    GLog.d(TAG, "network can not connect FCM push website");
                    e.printStackTrace();
                }
            }
        }

        if (isPlatformAvailable) {
            mCurrentPushType = mPushAttribute.getPushType();

            /* 注册移动推送服务 */
            mIsPushPlatformConnected = false;
            GLog.d(TAG, "current push type is " + mCurrentPushType);

            GLog.d(TAG, "start register message push");
            // The registration result alone decides between announcing the open connection and
            // scheduling a retry.
            if (mMessagePushProtocol.registerPush(mPushAttribute)) {
                GLog.d(TAG, "register message push success");
                mIsPushPlatformConnected = true;

                if (null != mHiMessagePushManagerCallback)
                    mHiMessagePushManagerCallback.messagePushOpen(mCurrentPushType);
            } else {
                GLog.d(TAG, "register message push failed");
                mIsPushPlatformConnected = false;

                /* 注册失败，将进行重连 */
                if (null != mHandler) {
                    // Same retry pattern as the WebSocket failure callback: drop pending retries,
                    // then queue a new connect task after mWaitingTime seconds.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null == mSingleThreadPool)
                                return;

                            mSingleThreadPool.execute(getConnectRunnable());
                        }
                    }, mWaitingTime * 1000);
                }
            }
        } else {
            /* 注册websocket服务 */
            mIsWebSocketConnected = false;

            /* 不允许连接websocket */
            if (false == mAllowAlternateConnect) {
                // No retry is scheduled here; only a later network change starts another attempt.
                GLog.d(TAG, "can not change to websocket push");

                return;
            }
            mCurrentPushType = HiPushType.WEBSOCKET;

            GLog.d(TAG, "current push type is " + mCurrentPushType);

            GLog.d(TAG, "start register websocket message push");
            if (mMessageWebSocketProtocol.connect(mPushAttribute.getPushUrl())) {
                GLog.d(TAG, "register websocket message push success");

                mIsWebSocketConnected = true;

                if (null != mHiMessagePushManagerCallback)
                    mHiMessagePushManagerCallback.messagePushOpen(mCurrentPushType);
            } else {
                GLog.d(TAG, "register websocket message push failed");

                mIsWebSocketConnected = false;

                /* 注册失败，将进行重连 */
                if (null != mHandler) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null == mSingleThreadPool)
                                return;

                            mSingleThreadPool.execute(getConnectRunnable());
                        }
                    }, mWaitingTime * 1000);
                }
            }
        }
    }

    /**
     * Synchronized so teardown from close() and from the worker cannot interleave. It tears down
     * at most one connection per call, platform first, and only when the manager is closed. Its
     * result tells the connect task whether to stop: true whenever closed, false while open.
     */
    private synchronized boolean closePushService() {
        if ((false == mIsOpen) && (true == mIsPushPlatformConnected)) {
            GLog.d(TAG, "unregister message push");
            if (null != mMessagePushProtocol) {
                mMessagePushProtocol.unRegisterPush(mPushAttribute);

                if (null != mHiMessagePushManagerCallback)
                    mHiMessagePushManagerCallback.messagePushClose();
            }
            mIsPushPlatformConnected = false;

            return true;
        }

        if ((false == mIsOpen) && (true == mIsWebSocketConnected)) {
            GLog.d(TAG, "unregister websocket message push");
            if (null != mMessageWebSocketProtocol) {
                mMessageWebSocketProtocol.close();

                if (null != mHiMessagePushManagerCallback)
                    mHiMessagePushManagerCallback.messagePushClose();
            }
            mIsWebSocketConnected = false;

            return true;
        }

        return !mIsOpen;
    }

    @NonNull
    private Runnable getConnectRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                GLog.d(TAG, "ConnectThread  start");

                if (true == closePushService()) {
                    return;
                }

                openPushService();

                // close() may have run while openPushService was blocked; this second teardown
                // removes a connection made in the meantime.
                if (false == mIsOpen) {
                    closePushService();
                }
            }
        };
    }

    /**
     * The receiver is removed and mIsOpen cleared before the threads stop, so callbacks arriving
     * during shutdown return early.
     */
    public void close() {
        GLog.i(TAG, "close MessagePush");
        if (false == mIsOpen) {
            return;
        }

        if (null != mNetBroadcastReceiver) {
            try {
                HiModuleManager.getInstance().getApplicationContext().unregisterReceiver(mNetBroadcastReceiver);
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                mNetBroadcastReceiver = null;
            }
        }

        mIsOpen = false;

        if (null != mSingleThreadPool) {
            // mHandler and mLoopThread are created together with the pool in open, so they are
            // non-null whenever the pool is.
            mHandler.removeCallbacksAndMessages(null);
            mLoopThread.quit();
            mHandler = null;
            mLoopThread = null;

            // shutdownNow interrupts a connect task in progress; the teardown that follows still
            // closes whichever connection is flagged.
            mSingleThreadPool.shutdownNow();
            mSingleThreadPool = null;
        }

        closePushService();
    }

    public boolean isAllowAlternateConnect() {
        return mAllowAlternateConnect;
    }

    /**
     * True while either the platform registration or the WebSocket is flagged connected.
     */
    public boolean isReceivedAvaliable() {
        return mIsPushPlatformConnected || mIsWebSocketConnected;
    }

    /**
     * Returns true at once if already open; on a validation failure nothing is started, and for
     * missing protocols error 101 is recorded.
     */
    public boolean open() {
        GLog.i(TAG, "open MessagePush");

        if (mIsOpen) {
            GLog.d(TAG, "MessagePush has open");

            return true;
        }

        if (false == isPushAttributeValid()) {
            GLog.e(TAG, "PushAttribute is invalid");

            return false;
        }

        if (mAllowAlternateConnect) {
            if (null == mMessageWebSocketProtocol) {
                GLog.e(TAG, "websocket push protocol don't implemented");
                HiErrorManager.setLastError("hi.core.msg", 101, "websocket push protocol don't implemented");

                return false;
            }
        } else {
            if (null == mMessagePushProtocol) {
                GLog.e(TAG, "message push protocol don't implemented");
                HiErrorManager.setLastError("hi.core.msg", 101, "message push protocol don't implemented");

                return false;
            }
        }

        // close() nulls the receiver, so each reopen registers a fresh one.
        if (null == mNetBroadcastReceiver) {
            mNetBroadcastReceiver = new NetBroadcastReceiver();
            /* 网络可用，进行下一步 */
            if (true == NetStatusUtil.isNetConnectivity()) {
                mNetBroadcastReceiver.mIsFirstConnected = true;
            } else {
                GLog.e(TAG, "can not connect network");
            }

            mNetBroadcastReceiver.setOnNetConnectChangeEvent(new OnNetConnectChangeEvent() {
                @Override
                public void onNetChange(boolean netWorkState) {
                    if (false == mIsOpen)
                        return;

                    GLog.d(TAG, "onNetChange --->current connect status is " + netWorkState);

                    if (null != mSingleThreadPool) {
                        if (null != mHandler) {
                            mHandler.removeCallbacksAndMessages(null);
                        }

                        mSingleThreadPool.execute(getConnectRunnable());
                    }
                }
            });

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            HiModuleManager.getInstance().getApplicationContext().registerReceiver(mNetBroadcastReceiver, filter);
        }

        // Set before the threads exist; a network event arriving in between sees a null pool and
        // is skipped.
        mIsOpen = true;

        mLoopThread = new HandlerThread("LoopThread");
        mLoopThread.start();
        mHandler = new Handler(mLoopThread.getLooper());

        mSingleThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());

        // First connection attempt; later attempts come only from retries and network events.
        mSingleThreadPool.execute(getConnectRunnable());

        GLog.i(TAG, "open MessagePush success");
        return true;
    }

    public void setHiMessagePushManagerCallback(OnHiMessagePushManagerCallback ref) {
        mHiMessagePushManagerCallback = ref;
    }

    /**
     * 设置PushType
     *
     */
    public void setPushAttribute(HiPushAttribute attr) {
        // Also resets mCurrentPushType; the new attribute is used from the next connect task on,
        // and a null one makes the next open fail validation.
        mPushAttribute = attr;

        if (null == mPushAttribute)
            return;

        mCurrentPushType = mPushAttribute.getPushType();
    }

    /**
     * Read by open and by each later connect task, so a change applies from the next attempt.
     */
    public void setAllowAlternateConnect(boolean isAllow) {
        mAllowAlternateConnect = isAllow;
    }

    /**
     * Turns connectivity broadcasts into edge events: onNetChange(true) once per move to
     * connected, onNetChange(false) on each broadcast seen while disconnected.
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {
        /**
         * Because CONNECTIVITY_ACTION is sticky, registering delivers the current state at once;
         * this flag swallows that first broadcast when the network is up, since open already
         * queues a connect.
         */
        public volatile boolean mIsFirstConnected = true;
        /**
         * Set after reporting a connection and cleared on disconnect, so repeated broadcasts while
         * connected fire nothing.
         */
        private boolean mIsUpdated = false;

        private OnNetConnectChangeEvent mNetConnectChangeEvent;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                /* 如果是第一次连接上，那就不触发 */
                GLog.d(TAG, "receive CONNECTIVITY_ACTION Broadcast");
                if ((true == mIsFirstConnected) && (true == NetStatusUtil.isNetConnectivity())) {
                    mIsFirstConnected = false;

                    return;
                }
                mIsFirstConnected = false;

                // Example: registered while online, first broadcast swallowed; a drop fires false
                // and clears mIsUpdated; reconnecting fires true once; further online broadcasts
                // fire nothing.
                if ((false == mIsUpdated) && (true == NetStatusUtil.isNetConnectivity())) {
                    mIsUpdated = true;
                    if (null != mNetConnectChangeEvent)
                        mNetConnectChangeEvent.onNetChange(true);
                } else {
                    if (false == NetStatusUtil.isNetConnectivity()) {
                        mIsUpdated = false;
                        if (null != mNetConnectChangeEvent)
                            mNetConnectChangeEvent.onNetChange(false);
                    }
                }
            }
        }

        public void setOnNetConnectChangeEvent(OnNetConnectChangeEvent netConnectChangeEvent) {
            this.mNetConnectChangeEvent = netConnectChangeEvent;
        }
    }

    /**
     * Bridge from the receiver to the manager; set by open before the receiver is registered.
     */
    private interface OnNetConnectChangeEvent {
        void onNetChange(boolean netWorkState);
    }

}
