/*
 * Holds the result of creating an order: an order number, payment strings, and a WxPayReq object
 * that Gson reads from the "wxOrderStr" key.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

public class OrderBean {

    private String alipayOrderStr;
    private String orderNo;
    private String payOrderStr;
    @SerializedName(value = "wxOrderStr")
    private WxPayReq wxPayReq;

    public String getAlipayOrderStr() {
        return alipayOrderStr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayOrderStr() {
        // Returns an empty string when payOrderStr is null, unlike the other getters here, which
        // pass null through.
        return payOrderStr == null ? "" : payOrderStr;
    }

    public WxPayReq getWxPayReq() {
        return wxPayReq;
    }

    public void setAlipayOrderStr(String alipayOrderStr) {
        this.alipayOrderStr = alipayOrderStr;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayOrderStr(String payOrderStr) {
        this.payOrderStr = payOrderStr;
    }

    public void setWxPayReq(WxPayReq wxPayReq) {
        this.wxPayReq = wxPayReq;
    }
}
