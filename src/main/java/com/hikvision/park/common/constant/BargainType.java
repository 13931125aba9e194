/*
 * Integer codes 1 to 6 for account transaction kinds: recharge by phone or by platform, parking
 * expense, refund request, withdrawal request and failed withdrawal.
 */
package com.hikvision.park.common.constant;

public class BargainType {

    /**
     * 账户充值
     */
    public static final int TYPE_RECHARGE_BY_PHONE = 1;

    /**
     * 停车支出
     */
    public static final int TYPE_EXPENSE = 2;

    /**
     * 申请退款
     */
    public static final int TYPE_REFUND = 3;

    /**
     * 申请提现
     */
    public static final int TYPE_WITHDRAWAL = 4;

    /**
     * 平台充值
     */
    public static final int TYPE_RECHARGE_BY_PLATFORM = 5;

    /**
     * 提现失败
     */
    public static final int TYPE_WITHDRAWAL_FAIL = 6;

}
