/*
 * Holds one bargain record: its id, name and type, the bargain and balance amounts, and its
 * day-time and month as strings, each read and written through a plain getter and setter with no
 * checks.
 */
package com.cloud.api.bean;

public class BargainInfo {

    /**
     * balanceAmount and bargainAmount are Integer wrappers, so either may be null until set, and
     * nothing here relates one to the other.
     */
    private Integer balanceAmount;
    private Integer bargainAmount;
    /**
     * Day-time and month stay as text and are never parsed into dates, so any format comes from
     * whoever sets them.
     */
    private String bargainDayTime;
    private Integer bargainId;
    private String bargainMonth;
    private String bargainName;
    /**
     * bargainType is a bare Integer code that this class gives no meaning and checks against no
     * range.
     */
    private Integer bargainType;

    public Integer getBalanceAmount() {
        return balanceAmount;
    }

    public Integer getBargainAmount() {
        return bargainAmount;
    }

    public String getBargainDayTime() {
        return bargainDayTime;
    }

    public Integer getBargainId() {
        return bargainId;
    }

    public String getBargainMonth() {
        return bargainMonth;
    }

    public String getBargainName() {
        return bargainName;
    }

    public Integer getBargainType() {
        return bargainType;
    }

    public void setBalanceAmount(Integer balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBargainAmount(Integer bargainAmount) {
        this.bargainAmount = bargainAmount;
    }

    public void setBargainDayTime(String bargainDayTime) {
        this.bargainDayTime = bargainDayTime;
    }

    public void setBargainId(Integer bargainId) {
        this.bargainId = bargainId;
    }

    public void setBargainMonth(String bargainMonth) {
        this.bargainMonth = bargainMonth;
    }

    public void setBargainName(String bargainName) {
        this.bargainName = bargainName;
    }

    public void setBargainType(Integer bargainType) {
        this.bargainType = bargainType;
    }
}
