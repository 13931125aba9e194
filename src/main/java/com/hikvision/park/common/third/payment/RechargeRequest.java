package com.hikvision.park.common.third.payment;

/**
 * 钱包充值只需要金额单位，没有其他参数需要封装
 */
public class RechargeRequest extends PaymentRequest {
}
