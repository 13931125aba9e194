/*
 * Holds an upper invoice amount as an Integer and a note message, with plain accessors and no
 * check that the amount is set or positive.
 */
package com.cloud.api.bean;

public class Invoice {

    private Integer maxInvoiceAmount;
    private String noteMsg;

    public Integer getMaxInvoiceAmount() {
        return maxInvoiceAmount;
    }

    public String getNoteMsg() {
        return noteMsg;
    }

    public void setMaxInvoiceAmount(Integer maxInvoiceAmount) {
        this.maxInvoiceAmount = maxInvoiceAmount;
    }

    public void setNoteMsg(String noteMsg) {
        this.noteMsg = noteMsg;
    }
}
