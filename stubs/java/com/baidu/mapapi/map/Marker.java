// Stand-in for the Baidu map SDK's Marker (not served): an icon at a position on the map. The
// stand-in MapView draws it and reports taps on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    LatLng position;

    BitmapDescriptor icon;

    String title;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) {
            map.redraw();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setToTop() {
        if (map != null) {
            map.bringToTop(this);
        }
    }
}
