/*
 * Read-only view of one merchant coupon batch from a reply: value, issue date and stats, parking
 * lot, QR code with its validity, and remaining quantity. Every numeric field is boxed and is null
 * when absent.
 */
package com.cloud.api.bean;

/**
 * 商户停车券批次
 */
public class MerchantCoupon {

    private Integer batchId;
    private Integer couponValue;
    private String issueDate;
    private String issueStats;
    private String parkingName;
    private String qrCode;
    private Integer qrValidity;
    private Integer remainingQty;

    public Integer getBatchId() {
        return batchId;
    }

    public Integer getCouponValue() {
        return couponValue;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueStats() {
        return issueStats;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Integer getQrValidity() {
        return qrValidity;
    }

    public Integer getRemainingQty() {
        return remainingQty;
    }
}
