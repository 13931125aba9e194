package com.hikvision.park.common.constant;

/**
 * 登记车状态
 *
 */
public class RegisteredParkingState {

    /**
     * 登记失败（余额不足）
     */
    public static final int CANNOT_AFFORD = 0;

    /**
     * 登记成功（余额充足）
     */
    public static final int CAN_AFFORD = 1;

    /**
     * 未登记
     */
    public static final int NO_REGISTERED = 0;

    /**
     * 已登记
     */
    public static final int HAS_REGISTERED = 1;

    /**
     * 登记审核中
     */
    public static final int REGISTER_IN_VERIFY = 2;
}
