package com.hikvision.park.common.third.payment;

/**
 * 充值请求参数
 */
public class RechargeRequestParams extends PaymentParams {

}
