// Stand-in for the Baidu map SDK's Projection (not served): converts between map coordinates and
// pixels of the stand-in MapView (a plain equirectangular projection around the map centre), so
// that a try can tap a marker.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] xy = map.toScreen(latLng.latitude, latLng.longitude);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }
}
