// Stand-in for the Baidu map SDK's UiSettings (not served): the gesture switches the stand-in
// MapView honours.
package com.baidu.mapapi.map;

public class UiSettings {

    boolean zoomGesturesEnabled = true;

    boolean enlargeCenterWithDoubleClick = false;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
        enlargeCenterWithDoubleClick = enabled;
    }
}
