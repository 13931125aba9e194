/*
 * Describes one licence plate with its binding and deduction states, and is Serializable with a
 * fixed serialVersionUID. Values arrive from a reply; plateNo, plateColor and isDefault can also
 * be set in code.
 */
package com.cloud.api.bean;

import java.io.Serializable;

/**
 * 车牌信息
 */
public class PlateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed field reads as null when a reply omits it. plateId, the states and bindConfirmation
     * have no setters, so they stay null on an instance built in code.
     */
    private Integer plateId;
    private String plateNo;
    private Integer plateColor;
    private Integer isDefault;
    private Integer plateDeductionState;
    private Integer bindState;
    private String bindConfirmation;

    public Integer getPlateId() {
        return plateId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public Integer getPlateDeductionState() {
        return plateDeductionState;
    }

    public Integer getBindState() {
        return bindState;
    }

    public String getBindConfirmation() {
        return bindConfirmation;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
