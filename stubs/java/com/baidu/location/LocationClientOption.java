// Stand-in for the Baidu location SDK's LocationClientOption (not served): the options the app
// sets; the stand-in client uses the scan span and whether an address is wanted (GPS, coordinate
// type and direction do not apply to its fixed position).
package com.baidu.location;

public class LocationClientOption {

    boolean isNeedAddress;

    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
