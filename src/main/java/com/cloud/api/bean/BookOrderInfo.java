/*
 * Holds one booking order read from a reply: parking lot, plate, price, time window, and cancel
 * and refund details. Most fields have only getters; orderNo, price and startTime can also be set.
 */
package com.cloud.api.bean;

/**
 * 预约订单
 */
public class BookOrderInfo {

    private Integer orderId;
    private String orderNo;
    private Integer orderState;
    private Integer parkId;
    private String parkingName;
    private String parkingAddr;
    private String plateNo;
    private Integer plateColor;
    private Integer price;
    /**
     * The time values, currSystemTime included, are kept as the raw strings of the reply, so
     * comparing them requires parsing first.
     */
    private String startTime;
    private String endTime;
    private String cancelTime;
    private Integer cancelTimeLimit;
    private String currSystemTime;
    private Integer isCancelable;
    private String refundTime;
    private Integer refundableDeposit;

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public Integer getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public Integer getCancelTimeLimit() {
        return cancelTimeLimit;
    }

    public String getCurrSystemTime() {
        return currSystemTime;
    }

    public Integer getIsCancelable() {
        return isCancelable;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public Integer getRefundableDeposit() {
        return refundableDeposit;
    }

    /**
     * An instance built in code rather than from a reply carries only what these three setters put
     * in; every other getter then returns null.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
