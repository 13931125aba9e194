/*
 * A payment channel reports one of the ACCOUNT_* or APPLICATION_* codes from isPaymentValid, and
 * pay starts a payment from an order string. The PAY_* codes describe outcomes, and PAY_RESULT is
 * the message type that PaymentHelper's handler acts on.
 */
package com.hikvision.park.common.third.payment;

public interface Payment {

    // 支付结果状态码
    int PAY_RESULT = 100;
    // 支付失败（这里指的客户端支付结果）
    int PAY_FAILED = -1;
    // 支付成功（这里指的客户端支付结果）
    int PAY_SUCCESS = 1;
    // 支付确认结果（状态未定）
    int PAY_PENDING = 2;
    // 支付取消（客户端支付结果）
    int PAY_CANCELED = 3;
    //调起支付
    int PAY_STARTED = 4;
    //支付停止（用户认为取消支付时符合）
    int PAY_STOPPED = -2;

    // 账号状态的检测
    int ACCOUNT_VALID = 256;
    int ACCOUNT_NOT_EXIST = 512;
    int APPLICATION_NOT_EXIST = 768;
    int APPLICATION_NOT_SUPPORT_API = 1024;

    /**
     * 检测支付是否可用.
     */
    int isPaymentValid();

    /**
     * 支付.
     */
    void pay(String param);
}
