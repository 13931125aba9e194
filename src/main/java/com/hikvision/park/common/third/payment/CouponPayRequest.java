package com.hikvision.park.common.third.payment;

/**
 * 优惠券支付时使用该对象来封装请求参数
 */
public class CouponPayRequest extends PaymentRequest {
    /**
     * 优惠券id
     */
    public Integer couponId;
}
