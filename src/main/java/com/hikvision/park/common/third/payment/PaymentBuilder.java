package com.hikvision.park.common.third.payment;

/**
 * 支付建造者.
 */

public abstract class PaymentBuilder {

    /**
     * 设置支付方式.
     */
    protected abstract void setType(int type);

    /**
     * 设置选择的商品.
     */
    protected abstract void setChooseGoods(String param);

    /**
     * 设置支付金额.
     */
    protected abstract void setPrice(int price);
}
