/*
 * Carries the order code, duration in seconds and an extra type for paying an existing order.
 */
package com.hikvision.park.common.third.payment;

/**
 * 按订单编号支付时使用该对象来封装请求参数
 */
public class BalancePayRequest extends PaymentRequest {
    /**
     * 订单编号
     */
    public String orderCode;
    /**
     * 时长(秒)
     */
    public Integer seconds;

    /**
     * Sent to fetchOrderByNo next to the channel code chosen in the dialog.
     */
    public Integer payType;
}
