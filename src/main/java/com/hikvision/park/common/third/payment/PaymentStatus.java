package com.hikvision.park.common.third.payment;

/**
 * 支付状态码
 */
public class PaymentStatus {

    /**
     * 支付成功
     */
    public static final int PAYMENT_SUCCESS = 12288;

    /**
     * 支付宝/微信未安装
     */
    public static final int PAYMENT_APP_NOT_INSTALLED = 4096;

    /**
     * 支付取消
     */
    public static final int PAYMENT_CANCELED = 8192;

    /**
     * 支付失败
     */
    public static final int PAYMENT_FAIL = 16384;

}
