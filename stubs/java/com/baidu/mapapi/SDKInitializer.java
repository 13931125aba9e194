// Stand-in for the Baidu map SDK's SDKInitializer (not served): records the application context and
// the coordinate type; there is no native engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
