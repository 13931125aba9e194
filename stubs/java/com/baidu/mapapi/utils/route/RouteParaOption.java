// Stand-in for the Baidu map SDK's RouteParaOption (not served): start and end of a route to hand
// to the Baidu Map app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

    String startName;
    String endName;

    /** The points would go to the absent Baidu Map app; only the names are logged. */
    public RouteParaOption startPoint(LatLng point) {
        return this;
    }

    public RouteParaOption startName(String name) {
        startName = name;
        return this;
    }

    public RouteParaOption endPoint(LatLng point) {
        return this;
    }

    public RouteParaOption endName(String name) {
        endName = name;
        return this;
    }
}
