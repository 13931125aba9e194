// Stand-in for the gxlog logging library's GLog (not served): writes to the Android log.
package com.gxlog;

import android.util.Log;

public final class GLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
