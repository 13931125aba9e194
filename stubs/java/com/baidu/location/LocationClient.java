// Stand-in for the Baidu location SDK's LocationClient (not served). Positioning is a device, so
// the fix comes from a static, settable current position (setCurrentLocation, for tries and
// tests; by default a point in 象山县, 宁波市). After start() and after each requestLocation() while
// started, a fix is delivered to the registered listeners on the main looper; with a scan span of
// 1000 ms or more it repeats at that interval until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile double currentLatitude = 29.4770;
    private static volatile double currentLongitude = 121.8690;
    private static volatile float currentRadius = 30f;
    private static volatile Address currentAddress =
            new Address("浙江省", "宁波市", "象山县", "丹东街道", "");

    /** Sets the position and address that every client reports from now on. */
    public static void setCurrentLocation(double latitude, double longitude, float radius, Address address) {
        currentLatitude = latitude;
        currentLongitude = longitude;
        currentRadius = radius;
        currentAddress = address;
    }

    /** The current position, with its address. */
    public static BDLocation getCurrentLocation() {
        return new BDLocation(currentLatitude, currentLongitude, currentRadius, currentAddress);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<BDLocationListener> listeners = new ArrayList<>();

    private LocationClientOption option = new LocationClientOption();

    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = getCurrentLocation();
            if (!option.isNeedAddress) {
                fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getRadius(),
                        new Address(null, null, null, null, null));
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (option.scanSpan >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }
}
