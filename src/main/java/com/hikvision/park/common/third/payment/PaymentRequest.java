package com.hikvision.park.common.third.payment;

/**
 * 该类表示需要支付的业务源
 */
public class PaymentRequest {
    /**
     * 缴费金额
     */
    public int amount;
}
