package com.hikvision.park.common.constant;

/**
 * @desc 提现类型
 */

public class WithdrawalType {

    /**转账*/
    public static final int TRANSFER = 1;

    /**退款*/
    public static final int REFUND = 2;
}
