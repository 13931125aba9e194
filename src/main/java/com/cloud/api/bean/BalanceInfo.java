/*
 * Carries a balance as an integer amount plus a decimal size.
 */
package com.cloud.api.bean;

public class BalanceInfo {

    private Integer amount;
    private Integer decimalSize;

    public Integer getAmount() {
        return amount;
    }

    public Integer getDecimalSize() {
        // A missing decimalSize reads as 0, so callers of this getter never get null.
        return decimalSize == null ? 0 : decimalSize;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setDecimalSize(Integer decimalSize) {
        this.decimalSize = decimalSize;
    }
}
