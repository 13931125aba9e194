/*
 * Values for nearby parking search: an int flag for whether a keyword search excludes or contains
 * berths, and String codes for parking type and bookability filters.
 */
package com.hikvision.park.common.constant;

public class NearbySearchParkingState {

    // 搜索关键字
    // 排除车位
    public static final int EXCLUSIVE_BERTH = 1;

    // 包含车位
    public static final int CONTAINS_BERTH = 0;

    /**
     * These String codes number indoor as "1" and outdoor as "2", unlike the int codes in
     * SearchParkingType, so the two sets can't be swapped.
     */
    public static final String PARKING_TYPE_ALL = "0";

    public static final String PARKING_TYPE_INDOOR = "1";

    public static final String PARKING_TYPE_OUTDOOR = "2";

    public static final String PARKING_TYPE_OUTDOOR_SIMPLE = "3";

    public static final String PARKING_FILTER_ALL = "0";

    public static final String PARKING_FILTER_CAN_BOOK = "1";

    public static final String PARKING_FILTER_CANNOT_BOOK = "2";

}
