/*
 * Starts turn-by-turn driving navigation between two named points in an external map app. If the
 * Baidu Maps package is missing but the package com.autonavi.minimap is installed, both points go
 * through convertCoordinate and are sent as an androidamap route URI. In every other case,
 * including when neither app is installed, the original coordinates go to the Baidu SDK's driving
 * route planner.
 */
package com.hikvision.park.common.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.hikvision.common.R;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AppUtils;

public class NavigationHelper {

    public static void startNavigation(Context context, String startName, double startGcjLat, double
            startGcjLng, String endName, double endGcjLat, double endGcjLng) {
        if (!AppUtils.isAppInstalled(context, "com.baidu.BaiduMap") && AppUtils.isAppInstalled(context,
                "com.autonavi.minimap")) {
            // Only this branch converts coordinates; the Baidu branch passes the inputs through
            // unchanged.
            double[] startCoord = convertCoordinate(startGcjLat, startGcjLng);
            double[] endCoord = convertCoordinate(endGcjLat, endGcjLng);
            Intent intent = new Intent();
            // Point names are URI-encoded, while the coordinates are appended using Java's default
            // double-to-string format.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + context.getResources().getString(R
                    .string.app_name) + "&" + "slat=" + startCoord[0] + "&slon=" + startCoord[1] + "&sname=" + Uri.encode(startName) + "&" +
                    "dlat=" + endCoord[0] + "&dlon=" + endCoord[1] + "&" + "dname=" + Uri.encode(endName) + "&dev=0&m=0&t=2"));
            // Checking resolveActivity avoids ActivityNotFoundException when no app handles the
            // URI; a failure is only logged.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                PLog.w("Start navi fail");
            }
        } else {
            RouteParaOption param = new RouteParaOption().startPoint(new LatLng(startGcjLat, startGcjLng))
                    .startName(startName).endPoint(new LatLng(endGcjLat, endGcjLng)).endName(endName);
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(param, context);
        }
    }

    // 将百度坐标偏移为高德地图使用的坐标，返回{纬度, 经度}
    private static double[] convertCoordinate(double lat, double lng) {
        // Returns {latitude, longitude}. It subtracts fixed offsets from the inputs, then rebuilds
        // the point from a radius and an angle, each adjusted by a small sine or cosine term.
        double[] coord = new double[2];
        double M_PI = 3.14159265358979324D;
        double x = lng - 0.0065D;
        double y = lat - 0.006D;
        double z = Math.sqrt(x * x + y * y) - 2.E-5D * Math.sin(y * M_PI);
        double theta = Math.atan2(y, x) - 3.E-6D * Math.cos(x * M_PI);
        double lng2 = z * Math.cos(theta);
        double lat2 = z * Math.sin(theta);
        coord[0] = lat2;
        coord[1] = lng2;
        return coord;
    }
}
