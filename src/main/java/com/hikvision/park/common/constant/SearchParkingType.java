/*
 * Integer codes for map parking filters: parking type, online state, berth keyword handling and
 * bookability; the berth flags here are the reverse of NearbySearchParkingState, where exclusive
 * is 1.
 */
package com.hikvision.park.common.constant;

public class SearchParkingType {

    // 地图筛选停车场条件
    public static final int PARKING_TYPE_ALL = -1;
    /**
     * Outdoor is 0, simple outdoor 1 and indoor 2, and "all" is -1 instead of 0.
     */
    public static final int PARKING_TYPE_OUTDOOR = 0;
    public static final int PARKING_TYPE_OUTDOOR_SIMPLE = 1;
    public static final int PARKING_TYPE_INDOOR = 2;

    // 地图筛选停车场状态
    public static final int PARKING_ONLINE = 1;
    /**
     * Online is 1 and offline 0.
     */
    public static final int PARKING_OFFLINE = 0;

    // 搜索关键字
    // 排除车位
    public static final int EXCLUSIVE_BERTH = 0;
    // 包含车位
    public static final int CONTAINS_BERTH = 1;

    // 筛选条件
    public static final int PARKING_FILTER_ALL = 0;
    /**
     * These match the numeric values of the String filter codes in NearbySearchParkingState.
     */
    public static final int PARKING_FILTER_CAN_BOOK = 1;
    public static final int PARKING_FILTER_CANNOT_BOOK = 2;

}
