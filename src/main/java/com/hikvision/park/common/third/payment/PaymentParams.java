/*
 * The shared base of the request parameter classes; a price that is never set stays 0, the default
 * for a primitive int.
 */
package com.hikvision.park.common.third.payment;

public class PaymentParams {
    // 需要支付的价格.
    public int price;
}
