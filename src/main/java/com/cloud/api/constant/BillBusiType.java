/*
 * Integer codes for billing business kinds: roadside pay after leaving, roadside pay on leaving
 * and car park pay on leaving.
 */
package com.cloud.api.constant;

public class BillBusiType {
    public static final int ROAD_PAY_AFTER_LEAVE = 1;//路边泊位先离场后缴费
    public static final int ROAD_PAY_WHEN_LEAVE = 2;//路边泊位离场缴费
    public static final int PARKING_LOT_PAY_WHEN_LEAVE = 3;//车场离场缴费
}
