/*
 * Adds duration, park ID, plate colour and plate number to the inherited price.
 */
package com.hikvision.park.common.third.payment;

public class BagRequestParams extends PaymentParams {
    public Integer duration;
    // 订阅车位所属的停车场ID.
    public Integer parkId;
    public Integer plateColor;
    public String plateNo;
}
