package com.hikvision.park.common.constant;

/**
 * @desc UIType 用于区分界面
 */

public class UIType {

    /**
     * 我的车辆，管理车辆
     */
    public static final int VEHICLE_MANAGE = 1;

    /**
     * 我的车辆，添加车辆
     */
    public static final int VEHICLE_ADD = 2;

    /**
     * 我的车辆，登记车位时，车辆选择
     */
    public static final int VEHICLE_CHOOSE_FOR_PARK_REGISTER = 3;

    /**
     * 我的车辆，登记车位
     */
    public static final int VEHICLE_PARK_REGISTER = 4;
}
