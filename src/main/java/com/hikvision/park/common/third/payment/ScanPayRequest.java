/*
 * Carries the park, plate, car type and count for PaymentController's scan-pay order request.
 */
package com.hikvision.park.common.third.payment;

/**
 * 扫码支付时使用该对象来封装请求参数
 */
public class ScanPayRequest extends PaymentRequest {
    /**
     * 停车场主键id
     */
    public Integer parkId;
    /**
     * 车牌号
     */
    public String plateNo;

    public Integer carType;

    public Integer count;
}
