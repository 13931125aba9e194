/*
 * Serializable holder for a destination's name, address and coordinates, set and read through
 * plain accessors with no checks; because it is Serializable, it can be put into a Bundle or
 * Intent as one value.
 */
package com.hikvision.park.common.bean;

import java.io.Serializable;

public class DestinationInfo implements Serializable {
    private String address;
    private String destName;
    /**
     * Coordinates are kept as strings, so any parsing or range check is left to the code that
     * reads them.
     */
    private String longitude;
    private String latitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
