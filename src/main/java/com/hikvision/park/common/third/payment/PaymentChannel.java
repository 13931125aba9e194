package com.hikvision.park.common.third.payment;

/**
 * 支付渠道统一接口，支付宝、微信、银行卡等支付渠道都需实现该接口
 */
public interface PaymentChannel {

    /**
     * 检查支付应用是否可用
     */
    int getResultCode();

    /**
     * 唤起支付
     *
     * @param orderInfo 订单信息
     */
    void pay(String orderInfo);
}
