/*
 * Registers or unregisters the device with a push server over a short-lived WebSocket connection.
 * sendPushMessage connects to the push URL and waits up to 10 seconds for onOpen, onClose or
 * onError. It then checks for a logged-in account and a client token, sends one SendMessage, waits
 * up to 10 seconds for a Code 200 reply, and closes the connection. The WebSocketClientImp
 * callbacks reach the waiting caller only through the two latches, the mSendSuccess flag and
 * mWebSocketClient, which the close and error paths set to null. Because every call reuses these
 * fields, one instance handles one register or unregister at a time.
 */
package hik.common.hi.core.server.client.msg.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.f;
import com.google.gson.g;
import com.google.gson.t;
import com.gxlog.GLog;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.protocol.IHiMessagePushProtocol;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.https.HttpsUtils;
import hik.common.hi.core.server.client.msg.entity.BasePushMessage;
import hik.common.hi.core.server.client.msg.entity.ResponseMessage;
import hik.common.hi.core.server.client.msg.entity.SendMessage;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.b.e.h;

public class HiMessagePushProtocol implements IHiMessagePushProtocol {
    private static final String TAG = "HiMessageUmengProtocol";
    /**
     * Seconds per stage; the open wait and the reply wait each use it, so a call can block for two
     * such waits.
     */
    private static final int WAITING_TIME = 10;

    /**
     * Released by onOpen, onClose or onError; a null mWebSocketClient afterwards tells the caller
     * the release came from a close or an error.
     */
    private CountDownLatch mWebSocketOpenCDL = null;
    /**
     * Released by a 200 reply, onClose or onError; mSendSuccess tells which one it was.
     */
    private CountDownLatch mWebSocketSendCDL = null;
    /**
     * Set true only by onMessage on a Code 200 reply, and reset to false before each send.
     */
    private volatile boolean mSendSuccess = false;
    private org.b.a.a_2 mWebSocketClient = null;
    private HiPushAttribute mPushAttribute = null;
    private f mGson = null;
    /**
     * Reset to 100 at the start of each sendPushMessage and incremented once per send, so each
     * message goes out with Seq 100.
     */
    private int mSeq = 100;

    private HttpsUtils.SSLParams mSSLParams;

    public HiMessagePushProtocol() {
        mGson = new g().a().b();
        // Loaded once and reused for every https or wss connection this instance opens.
        mSSLParams = HttpsUtils.getSSLParams();
    }

    /**
     * The null checks in these callbacks matter because mWebSocketSendCDL stays null until the
     * first send, and a close or error can arrive before then.
     */
    private class WebSocketClientImp extends org.b.a.a_2 {

        public WebSocketClientImp(URI serverUri) {
            super(serverUri);
        }

        public WebSocketClientImp(URI serverUri, org.b.b.a_2 draft) {
            super(serverUri, draft);
        }

        public WebSocketClientImp(URI serverUri, org.b.b.a_2 draft,
                                  Map<String, String> httpHeaders, int connectTimeout) {
            super(serverUri, draft, httpHeaders, connectTimeout);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            GLog.d(TAG, "onClose");
            // Clears the client and releases both waits, so a blocked caller wakes at once. For
            // the open stage it sees the null client; for the send stage it sees mSendSuccess
            // still false.
            mWebSocketClient = null;
            if (null != mWebSocketOpenCDL && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            if (null != mWebSocketSendCDL && mWebSocketSendCDL.getCount() > 0) {
                mWebSocketSendCDL.countDown();
            }
        }

        @Override
        public void onError(Exception ex) {
            GLog.d(TAG, "onError");
            // The client is cleared only while a latch is still pending; an error after both are
            // released leaves mWebSocketClient as it is.
            if (null != mWebSocketOpenCDL && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketClient = null;
                mWebSocketOpenCDL.countDown();
            }
            if (null != mWebSocketSendCDL && mWebSocketSendCDL.getCount() > 0) {
                mWebSocketClient = null;
                mWebSocketSendCDL.countDown();
            }
        }

        @Override
        public void onMessage(String message) {
            GLog.d(TAG, "received message = " + message);
            // Replies are examined only while a send is pending; a code other than 200 leaves the
            // latch held.
            if (null != mWebSocketSendCDL && mWebSocketSendCDL.getCount() > 0) {
                try {
                    ResponseMessage responseMessage = mGson.a(message
                            , new com.google.gson.c.a_2<ResponseMessage>() {
                            }.getType());
                    int code = responseMessage.getCode();
                    if (code == 200) {
                        mSendSuccess = true;
                        mWebSocketSendCDL.countDown();
                    }
                } catch (t e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onOpen(h handshakedata) {
            if (null != mWebSocketOpenCDL && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            GLog.d(TAG, "Open success");
        }
    }

    /**
     * Builds the payload: a header with the given type and seq and version 1, and a Client with
     * the user, the push type name as way, the component set and Attributes copied from
     * pushAttribute. It also adds a Security holding the token. pushAttribute must be non-null;
     * sendPushMessage checks this first.
     */
    private SendMessage getSendMessage(int messageType, int seq, String userId,
                                       String[] componentSet, String token,
                                       @NonNull HiPushAttribute pushAttribute) {
        SendMessage msg = new SendMessage();
        msg.setType(messageType);
        msg.setSeq(seq);
        msg.setVersion(1);

        BasePushMessage.Client client = new BasePushMessage.Client();
        client.setAttrs(new BasePushMessage.Attributes(pushAttribute.getSecretKey(), pushAttribute.getAppId(),
                pushAttribute.getAppKey(), pushAttribute.getDeviceToken(), pushAttribute.getTimeOut()));
        client.setUser(userId);
        client.setWay(pushAttribute.getPushType().toString());
        client.setComponentSet(componentSet);
        msg.setClient(client);

        BasePushMessage.Security security = new BasePushMessage.Security(token);
        msg.setSecurity(security);

        return msg;
    }

    /**
     * Does nothing when there is no connection, so every exit path can call it.
     */
    private void closeWebSocket() {
        if (null == mWebSocketClient) {
            return;
        }
        mWebSocketClient.close();
        mWebSocketClient = null;
    }

    /**
     * Runs the whole exchange on the calling thread and returns true only when a Code 200 reply
     * arrives before the second wait ends. true sends Type 1 and false sends Type 2.
     */
    private boolean sendPushMessage(boolean isRegisterOrUnRegister, HiPushAttribute pushAttribute) {

        if (pushAttribute == null) {
            return false;
        }

        try {
            mSeq = 100;

            // The latch is created before connect so an early onOpen is not missed.
            mWebSocketOpenCDL = new CountDownLatch(1);

            String pushUrl = pushAttribute.getPushUrl();

            URI uri = new URI(pushUrl);

            mWebSocketClient = new WebSocketClientImp(uri);


            // For https or wss URLs the socket comes from the stored SSL socket factory; other
            // schemes keep the default socket.
            if (pushUrl.startsWith("https") || pushUrl.startsWith("wss")) {
                mWebSocketClient.setSocket(mSSLParams.sslSocketFactory.createSocket());
            }


            GLog.d(TAG, "start connect");

            mWebSocketClient.connect();

            // On timeout the connection is closed and the call fails.
            if (!mWebSocketOpenCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
                GLog.d(TAG, "open faild time out");
                closeWebSocket();
                return false;
            }

            // A null client here means onClose or onError released the latch instead of onOpen.
            if (null == mWebSocketClient) {
                return false;
            }

            HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
            // Registration needs a logged-in account; its user index code becomes Client.user.
            if (null == accountInfo || !accountInfo.isLogin()) {
                closeWebSocket();
                return false;
            }
            // The flag is reset and a fresh latch made before sending, so a fast reply is still
            // caught.
            mSendSuccess = false;
            mWebSocketSendCDL = new CountDownLatch(1);
            String[] componentSet = HiCoreServerClient.getInstance().getComponentSets();
            // 1 = register, 2 = unregister
            int type = isRegisterOrUnRegister ? 1 : 2;

            String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
            // A null or empty token ends the call before anything is sent.
            if (TextUtils.isEmpty(token)) {
                closeWebSocket();
                return false;
            }

            // mSeq++ passes 100 and leaves mSeq at 101.
            SendMessage message = getSendMessage(type, mSeq++, accountInfo.getUserIndexCode(), componentSet, token, pushAttribute);

            GLog.d(TAG, "send register message");

            // Copied to a local because onClose or onError can null the field between the check
            // and the send.
            org.b.a.a_2 client = mWebSocketClient;
            if (null == client) {
                return false;
            }
            client.send(mGson.a(message));

            boolean state = true;
            // False on a timeout, or on a release by onClose or onError without a 200 reply.
            if (!mWebSocketSendCDL.await(WAITING_TIME, TimeUnit.SECONDS) || !mSendSuccess) {
                GLog.d(TAG, "register faild time out");
                state = false;
            }
            closeWebSocket();
            return state;

        } catch (URISyntaxException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Exception paths end here, closing any open connection and reporting failure.
        closeWebSocket();
        return false;
    }

    @Override
    public boolean registerPush(HiPushAttribute pushAttribute) {
        return sendPushMessage(true, pushAttribute);
    }

    @Override
    public boolean unRegisterPush(HiPushAttribute pushAttribute) {
        return sendPushMessage(false, pushAttribute);
    }
}
