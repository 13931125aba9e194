/*
 * One withdrawal application read from a reply: id, amount, apply and finish times, state and an
 * explanation. finishTime and explain are null when the reply omits them.
 */
package com.cloud.api.bean;

/**
 * 提现记录
 */
public class WithdrawalRecord {

    private Integer applyId;
    private Integer amount;
    private String applyTime;
    private String finishTime;
    private Integer state;
    private String explain;

    public Integer getApplyId() {
        return applyId;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public Integer getState() {
        return state;
    }

    public String getExplain() {
        return explain;
    }
}
