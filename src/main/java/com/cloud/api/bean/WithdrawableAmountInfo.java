/*
 * Bean for withdrawal figures: decimal size, per-withdrawal limits, today's remaining amount, the
 * withdrawable amount and two text fields. The text getters return an empty string when absent,
 * while the Integer getters return null.
 */
package com.cloud.api.bean;

public class WithdrawableAmountInfo {
    private Integer decimalSize;
    private String explain;
    private Integer leftAmountToday;
    private String rule;
    /**
     * Nothing here checks that singleMinAmount is at most singleMaxAmount, so validate an entered
     * amount against both after null checks.
     */
    private Integer singleMaxAmount;
    private Integer singleMinAmount;
    private Integer withdrawableAmount;

    /**
     * Unboxing a null Integer from these getters throws NullPointerException.
     */
    public Integer getDecimalSize() {
        return decimalSize;
    }

    public String getExplain() {
        // The field itself stays null; only the getter hides it.
        return explain == null ? "" : explain;
    }

    public Integer getLeftAmountToday() {
        return leftAmountToday;
    }

    public String getRule() {
        return rule == null ? "" : rule;
    }

    public Integer getSingleMaxAmount() {
        return singleMaxAmount;
    }

    public Integer getSingleMinAmount() {
        return singleMinAmount;
    }

    public Integer getWithdrawableAmount() {
        return withdrawableAmount;
    }

    public void setDecimalSize(Integer decimalSize) {
        this.decimalSize = decimalSize;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setLeftAmountToday(Integer leftAmountToday) {
        this.leftAmountToday = leftAmountToday;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setSingleMaxAmount(Integer singleMaxAmount) {
        this.singleMaxAmount = singleMaxAmount;
    }

    public void setSingleMinAmount(Integer singleMinAmount) {
        this.singleMinAmount = singleMinAmount;
    }

    public void setWithdrawableAmount(Integer withdrawableAmount) {
        this.withdrawableAmount = withdrawableAmount;
    }
}
