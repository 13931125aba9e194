/*
 * Holds one order that can be picked for an invoice. Order data such as ids, state, amount, plate
 * and times sits beside two local flags that say whether the row can be chosen and whether it is
 * chosen. getRecordId and getRecordNo return orderId and orderNo under record names, so code that
 * works with record ids can read this type the same way.
 */
package com.cloud.api.bean;

public class InvoiceBagOrder {

    private String bagStartMonth;
    private String endTime;
    private Integer invoiceAmount;
    private Integer orderId;
    private String orderNo;
    private Integer orderState;
    private String parkingName;
    private String plateNo;
    private String purchaseTime;
    private String startTime;

    /**
     * New instances start enabled and unchosen, and these two flags change only through setEnable
     * and setChoose.
     */
    private boolean enable = true;     // 是否可选
    private boolean isChoose = false; // 是否被选中

    public String getBagStartMonth() {
        return bagStartMonth;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Returns orderId unboxed to a primitive int, so orderId has to be set before this is called.
     */
    public int getRecordId() {
        return orderId;
    }

    /**
     * Reads the same field as getOrderNo, so the two getters always agree.
     */
    public String getRecordNo() {
        return orderNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setBagStartMonth(String bagStartMonth) {
        this.bagStartMonth = bagStartMonth;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInvoiceAmount(Integer invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
