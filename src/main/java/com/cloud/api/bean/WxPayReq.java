/*
 * Holds payment parameters read from a reply, each kept as a string.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数
 */
public class WxPayReq {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the field is named packageStr and this annotation maps it to
     * the JSON key package.
     */
    @SerializedName("package")
    private String packageStr;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getSign() {
        return sign;
    }
}
