/*
 * Holds one parking record: the lot's name, address and code, berth numbers, the start, end and
 * period times, the vehicle's plate and plate color, amounts owed and paid, complaint fields, and
 * a list of BillPayRecordInfo payments. It is Serializable, and all fields are set and read
 * through plain accessors. Two getters substitute defaults when their field is null, and the rest
 * return stored values unchanged.
 */
package com.cloud.api.bean;

import java.io.Serializable;
import java.util.List;

public class ParkRecordInfo implements Serializable {

    private String berthNo;
    private Integer busiType;
    /**
     * complainDueTime and complainMsg are plain strings kept next to complainState, and nothing
     * here checks that the three agree.
     */
    private String complainDueTime;
    private String complainMsg;
    private Integer complainState;
    /**
     * isChangeBerthNo is an Integer flag that this class does not tie to lastBerthNo, which is
     * stored on its own.
     */
    private Integer isChangeBerthNo;
    private Integer isFinished;
    private String lastBerthNo;  // 上一次泊位号
    private String parkEndTime;
    private Integer parkId;
    /**
     * parkPeriodTime is its own string and is not computed from parkStartTime and parkEndTime.
     */
    private String parkPeriodTime;
    private String parkStartTime;
    private String parkingAddr;
    private String parkingCode;
    private String parkingName;
    /**
     * The setter stores the caller's list reference without copying, and the getter returns that
     * same list, so later changes to it show through this object.
     */
    private List<BillPayRecordInfo> payRecords;
    private String payRuleDes;
    /**
     * plateColor is an Integer code that this class maps to no colors.
     */
    private Integer plateColor;
    private String plateNo;
    /**
     * Unlike the other numeric fields, this is a primitive int, so an unset record reads 0 rather
     * than null.
     */
    private int recordId;
    /**
     * shouldPayLeft, shouldPayTotal and unPayMoney are stored independently, and nothing here
     * computes one from another or checks that the amount left stays within the total.
     */
    private Integer shouldPayLeft;
    private Integer shouldPayTotal;
    private String stopPicture;
    private Integer unPayMoney;
    private String uniqueId;

    public String getBerthNo() {
        return berthNo;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public String getComplainDueTime() {
        return complainDueTime;
    }

    public String getComplainMsg() {
        return complainMsg;
    }

    public Integer getComplainState() {
        // A null complainState reads as 3, so callers always get a number and never see the raw
        // null through this getter.
        return complainState == null ? 3 : complainState;
    }

    public Integer getIsChangeBerthNo() {
        return isChangeBerthNo;
    }

    public Integer getIsFinished() {
        return isFinished;
    }

    public String getLastBerthNo() {
        // A missing previous berth number reads as an empty string, so it can be shown or compared
        // without a null check.
        if (lastBerthNo == null) {
            return "";
        }
        return lastBerthNo;
    }

    public String getParkEndTime() {
        return parkEndTime;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkPeriodTime() {
        return parkPeriodTime;
    }

    public String getParkStartTime() {
        return parkStartTime;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getParkingCode() {
        return parkingCode;
    }

    public String getParkingName() {
        return parkingName;
    }

    public List<BillPayRecordInfo> getPayRecords() {
        return payRecords;
    }

    public String getPayRuleDes() {
        return payRuleDes;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public int getRecordId() {
        return recordId;
    }

    public Integer getShouldPayLeft() {
        return shouldPayLeft;
    }

    public Integer getShouldPayTotal() {
        return shouldPayTotal;
    }

    public String getStopPicture() {
        return stopPicture;
    }

    public Integer getUnPayMoney() {
        return unPayMoney;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setBerthNo(String berthNo) {
        this.berthNo = berthNo;
    }

    public void setBusiType(Integer busiType) {
        this.busiType = busiType;
    }

    public void setComplainDueTime(String complainDueTime) {
        this.complainDueTime = complainDueTime;
    }

    public void setComplainMsg(String complainMsg) {
        this.complainMsg = complainMsg;
    }

    public void setComplainState(Integer complainState) {
        this.complainState = complainState;
    }

    public void setIsChangeBerthNo(Integer isChangeBerthNo) {
        this.isChangeBerthNo = isChangeBerthNo;
    }

    public void setIsFinished(Integer isFinished) {
        this.isFinished = isFinished;
    }

    public void setLastBerthNo(String lastBerthNo) {
        this.lastBerthNo = lastBerthNo;
    }

    public void setParkEndTime(String parkEndTime) {
        this.parkEndTime = parkEndTime;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkPeriodTime(String parkPeriodTime) {
        this.parkPeriodTime = parkPeriodTime;
    }

    public void setParkStartTime(String parkStartTime) {
        this.parkStartTime = parkStartTime;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public void setParkingCode(String parkingCode) {
        this.parkingCode = parkingCode;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setPayRecords(List<BillPayRecordInfo> payRecords) {
        this.payRecords = payRecords;
    }

    public void setPayRuleDes(String payRuleDes) {
        this.payRuleDes = payRuleDes;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setShouldPayLeft(Integer shouldPayLeft) {
        this.shouldPayLeft = shouldPayLeft;
    }

    public void setShouldPayTotal(Integer shouldPayTotal) {
        this.shouldPayTotal = shouldPayTotal;
    }

    public void setStopPicture(String stopPicture) {
        this.stopPicture = stopPicture;
    }

    public void setUnPayMoney(Integer unPayMoney) {
        this.unPayMoney = unPayMoney;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
