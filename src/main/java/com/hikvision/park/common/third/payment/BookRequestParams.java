/*
 * Holds the same fields as BagRequestParams: duration, park ID, plate colour and plate number.
 */
package com.hikvision.park.common.third.payment;

public class BookRequestParams extends PaymentParams {

    public Integer duration;
    // 订阅车位所属的停车场ID.
    public Integer parkId;
    public Integer plateColor;
    public String plateNo;

}
