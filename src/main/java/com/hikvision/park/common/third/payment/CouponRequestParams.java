/*
 * Adds only the chosen coupon's ID to the inherited price.
 */
package com.hikvision.park.common.third.payment;

public class CouponRequestParams extends PaymentParams {

    // 选择的优惠券的id
    public Integer couponId;
}
