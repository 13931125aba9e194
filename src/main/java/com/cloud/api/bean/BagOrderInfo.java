/*
 * Read-only record of one monthly-pass order: ids, states, parking lot name and address, plate and
 * end time. With no setters, every value comes in through JSON reading.
 */
package com.cloud.api.bean;

/**
 * 月票订单
 */
public class BagOrderInfo {

    /**
     * The ids, states and flags are boxed Integers, so a key missing from the reply leaves its
     * getter returning null.
     */
    private Integer bagId;
    private Integer bagState;
    private Integer cancelBagState;
    private String endTime;
    private Integer isComingDue;
    private Integer parkId;
    private String parkingAddr;
    private String parkingName;
    private Integer plateColor;
    private String plateNo;

    public Integer getBagId() {
        return bagId;
    }

    public Integer getBagState() {
        return bagState;
    }

    public Integer getCancelBagState() {
        return cancelBagState;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getIsComingDue() {
        return isComingDue;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public String getPlateNo() {
        return plateNo;
    }
}
