/*
 * Integer codes 1 to 6 for booking order states: valid, finished, and refunding or refunded after
 * either a user cancellation or a system error.
 */
package com.hikvision.park.common.constant;

public class BookOrderState {

    public static final int VALID = 1;

    public static final int FINISHED = 2;

    /**
     * 取消退款中
     */
    public static final int CANCEL_REFUNDING = 3;

    /**
     * 取消已退款
     */
    public static final int CANCEL_REFUNDED = 4;

    /**
     * 系统异常，预约车位退款中
     */
    public static final int SYSTEM_ERROR_REFUNDING = 5;

    /**
     * 系统异常，预约车位已退款
     */
    public static final int SYSTEM_ERROR_REFUNDED = 6;

}
