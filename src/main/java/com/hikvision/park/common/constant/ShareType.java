/*
 * Integer codes for what is shared: a parking lot or the app.
 */
package com.hikvision.park.common.constant;

public class ShareType {

    public static final int PARKING_SHARE = 1;

    public static final int APP_SHARE = 2;
}
