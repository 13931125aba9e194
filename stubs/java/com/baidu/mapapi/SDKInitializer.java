// Stand-in for the Baidu map SDK's SDKInitializer (not served): there is no native engine to start
// and the stand-in map works in one coordinate system, so both calls have nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
