// Stand-in for the JShare SDK's JShareInterface (not served). Sharing goes through the QQ / WeChat
// apps, which are devices never present here, so every share reports onError with error code
// 40009 (client not installed) on the main looper.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JShareInterface {

    /** The action code of a share in listener callbacks. */
    public static final int ACTION_SHARE = 9;

    /** Error code: the platform's client app is not installed. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Platform(), ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                        new IllegalStateException(platformName + " client not installed"));
            }
        });
    }
}
