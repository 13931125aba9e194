/*
 * Read-only payment record taken from a reply, Serializable with a fixed serialVersionUID.
 * payMoney is a boxed Integer, so it is null when the reply leaves it out.
 */
package com.cloud.api.bean;

import java.io.Serializable;

/**
 * 账单支付记录（负金额为退款）
 */
public class BillPayRecordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer payMoney;
    private String payTime;
    private String payType;
    private String refundType;
    private String tradeNo;

    public Integer getPayMoney() {
        return payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
