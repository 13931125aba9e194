/*
 * Holds, in a Serializable object, a device serial and channel number together with an area name,
 * with plain getters and setters.
 */
package com.cloud.api.bean;

import java.io.Serializable;

public class Monitor implements Serializable {

    private String areaName;
    /**
     * channelNo is an Integer, so it may be null until set, and no range is checked.
     */
    private Integer channelNo;
    private String deviceSerial;

    public String getAreaName() {
        return areaName;
    }

    public Integer getChannelNo() {
        return channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChannelNo(Integer channelNo) {
        this.channelNo = channelNo;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
