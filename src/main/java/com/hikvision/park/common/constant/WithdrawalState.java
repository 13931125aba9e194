package com.hikvision.park.common.constant;

/**
 *
 * @desc 提现状态
 */

public class WithdrawalState {

    /**
     * 提现中
     */
    public static final int APPLYING = 1;

    /**
     * 已提现
     */
    public static final int SUCCESS = 2;

    /**
     * 提现失败
     */
    public static final int FAIL = 3;

    /**
     * 部分成功
     */
    public static final int PART_SUCCESS = 4;
}
