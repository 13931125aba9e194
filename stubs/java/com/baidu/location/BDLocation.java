// Stand-in for the Baidu location SDK's BDLocation (not served): one location fix (BD09LL).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;

    public static final int TypeCacheLocation = 65;

    public static final int TypeOffLineLocation = 66;

    public static final int TypeNetWorkLocation = 161;

    private final double latitude;

    private final double longitude;

    private final float radius;

    private final Address address;

    BDLocation(double latitude, double longitude, float radius, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * The stand-in's fixes come from a position set in code, as from a working GPS fix.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public Address getAddress() {
        return address;
    }
}
