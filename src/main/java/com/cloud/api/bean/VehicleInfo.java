/*
 * Plate and payment states of one vehicle, read from a reply.
 */
package com.cloud.api.bean;

/**
 * 车辆详情
 */
public class VehicleInfo {

    private Integer plateId;
    private String plateNo;
    private Integer plateColor;
    private Integer balancePayState;
    private Integer unionPayState;

    public Integer getPlateId() {
        return plateId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public Integer getBalancePayState() {
        return balancePayState;
    }

    public Integer getUnionPayState() {
        return unionPayState;
    }

    /**
     * unionPayState is the only field with a setter, so it can be updated locally while every
     * other value keeps what was read.
     */
    public void setUnionPayState(Integer unionPayState) {
        this.unionPayState = unionPayState;
    }
}
