/*
 * Keeps one process-wide Baidu location client in static fields, and its listener saves the latest
 * successful fix as coordinates plus address. Every instance works on that same static state, so
 * any instance sees the client and last fix set up through another. Call init before start and
 * requestLocation. stop and requestLocation only act on a client that has been started. Both
 * getters return null until the first usable fix arrives.
 */
package com.hikvision.park.common.third.map;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度定位服务
 */
public class LocationService {

    /**
     * Shared by all instances; each init call replaces it with a newly built client.
     */
    private static LocationClient client;

    /**
     * Stays null until a fix passes isFix, and only such fixes overwrite it.
     */
    private static LatLng lastLatLng;

    private static Address lastAddress;

    /**
     * True for the fix types that carry a position: GPS, network, offline and cached. Other types
     * report a failure and carry invalid coordinates.
     */
    public static boolean isFix(BDLocation location) {
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
    }

    private static BDLocationListener listener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a failed fix keeps the previous coordinates and address.
            if (location == null) return;
            if (!isFix(location)) return;
            lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            lastAddress = location.getAddress();
        }

    };

    public void start() {
        // Does nothing before init.
        if (client != null && !client.isStarted()) client.start();
    }

    public void init(Context context) {
        // The application context is used so the static client does not keep a shorter-lived
        // context, such as an Activity, reachable.
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's latitude/longitude system, which matches the LatLng values the Baidu
        // map SDK expects.
        option.setCoorType("bd09ll");
        // Without this, fixes carry no address detail for lastAddress.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public void requestLocation() {
        // Ignored silently if init or start has not run yet.
        if (client != null && client.isStarted()) client.requestLocation();
    }

    public void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    public Address getLastAddress() {
        return lastAddress;
    }

}
