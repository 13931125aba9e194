/*
 * Integer codes for the kind of parking-lot search; SearchFilterUtils maps each code to a set of
 * query filters.
 */
package com.hikvision.park.common.constant;

public class SearchBusiType {

    /**
     * 普通搜索
     */
    public static final int COMMON_SEARCH = 0;
    /**
     * 附近有行李寄存搜索
     */
    public static final int BAG_SEARCH = 1;
    /**
     * 附近可预约停车搜索
     */
    public static final int BOOK_SEARCH = 2;
    /**
     * 登记车位获取停车场
     */
    public static final int PARKING_REGISTER_SEARCH = 3;

}
