/*
 * Integer codes for park-in alarms: none, berth not occupied, or berth occupied by others.
 */
package com.hikvision.park.common.constant;

public class ParkInAlarmType {

    public static final int NO_ALARM = 0;

    public static final int BERTH_NOT_OCCUPIED = 1;

    public static final int BERTH_OCCUPIED_BY_OTHERS = 2;

}
