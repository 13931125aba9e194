// Stand-in for the Baidu map SDK's BaiduMapRoutePlan (not served): the Baidu Map app is a device
// that is never present here, so opening a route always fails the way it does when the app is
// absent (nothing is started, false is returned).
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.util.Log;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        Log.w("BaiduMapRoutePlan", "Baidu Map app not installed, driving route not opened: "
                + (option == null ? null : option.startName + " -> " + option.endName));
        return false;
    }
}
