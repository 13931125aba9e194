/*
 * Read-only description of one parking coupon from a reply: id, code, type, value, validity,
 * issuing source and the parking lot it belongs to.
 */
package com.cloud.api.bean;

/**
 * 停车券
 */
public class Coupon {

    /**
     * None of these fields has a setter and every number is boxed, so any key the reply leaves out
     * makes its getter return null.
     */
    private Integer couponId;
    private String couponCode;
    private Integer couponType;
    private Integer couponValue;
    private String typeName;
    private String issueTime;
    private String validDate;
    private Integer parkId;
    private String parkingName;
    private Integer price;
    private String sourceName;
    private Integer sourceType;

    public Integer getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public Integer getCouponValue() {
        return couponValue;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public String getValidDate() {
        return validDate;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getPrice() {
        return price;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Integer getSourceType() {
        return sourceType;
    }
}
