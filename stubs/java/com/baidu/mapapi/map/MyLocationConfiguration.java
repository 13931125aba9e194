// Stand-in for the Baidu map SDK's MyLocationConfiguration (not served): how the location layer
// is drawn (its icon replaces the stand-in's default dot).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    final BitmapDescriptor customMarker;

    /** Only the icon matters to the stand-in's flat location dot. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.customMarker = customMarker;
    }
}
