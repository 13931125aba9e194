// Stand-in for the Baidu location SDK's LocationClientOption (not served): the options the app
// sets; the stand-in client reads the scan span and whether an address is wanted.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;

    String coorType = "gcj02";

    boolean isNeedAddress;

    boolean needDeviceDirect;

    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
