package com.hikvision.park.common.constant;

/**
 * 停车记录状态
 *
 */
public class ParkRecordStatus {

    /**
     * 未知、出错
     */
    public static final int ERROR = -1;

    /**
     * 免费停车
     */
    public static final int IN_FREE = 0;

    /**
     * 待支付
     */
    public static final int TO_BE_PAID = 1;

    /**
     * 支付完成
     */
    public static final int PAY_OFF = 2;

    /**
     * 正常取车（停车结束）
     */
    public static final int PARK_FINISHED = 3;
}
