/*
 * Holds one invoice request and its result: recipient email, amount, title and title type, content
 * and content type, taxpayer id, status, request and completion times, the linked recordId and a
 * URL for resending. It is Serializable, and Gson annotations map two fields to JSON keys that
 * differ from their Java names.
 */
package com.cloud.api.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {

    /**
     * Gson reads and writes this field under the key "eMail", not "email".
     */
    @SerializedName(value = "eMail")
    private String email;
    private Integer invoiceAmount;
    private String invoiceCompleteTime;
    private String invoiceContent;
    private Integer invoiceContentType;
    /**
     * invoiceId is a String and recordId is an Integer; the two ids are kept apart, and neither is
     * derived from the other.
     */
    private String invoiceId;
    private String invoiceRequestTime;
    /**
     * invoiceStatus is a bare Integer code that this class gives no meaning and checks against no
     * range.
     */
    private Integer invoiceStatus;
    /**
     * The JSON key here is "invoiceTiltle", spelled as written, and Gson maps it onto
     * invoiceTitle, so changing this string changes which JSON value fills the field.
     */
    @SerializedName(value = "invoiceTiltle")
    private String invoiceTitle;
    private Integer invoiceTitleType;
    private Integer recordId;
    private String resendInvoiceURL;
    private String taxpayerId;

    public String getEmail() {
        return email;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getInvoiceCompleteTime() {
        return invoiceCompleteTime;
    }

    public String getInvoiceContent() {
        // Returns an empty string in place of null or empty content, so callers can use the result
        // without a null check, while the setter still stores null as given.
        return TextUtils.isEmpty(invoiceContent) ? "" : invoiceContent;
    }

    public Integer getInvoiceContentType() {
        return invoiceContentType;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceRequestTime() {
        return invoiceRequestTime;
    }

    public Integer getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public Integer getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public String getResendInvoiceURL() {
        return resendInvoiceURL;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInvoiceAmount(Integer invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setInvoiceCompleteTime(String invoiceCompleteTime) {
        this.invoiceCompleteTime = invoiceCompleteTime;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceContentType(Integer invoiceContentType) {
        this.invoiceContentType = invoiceContentType;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceRequestTime(String invoiceRequestTime) {
        this.invoiceRequestTime = invoiceRequestTime;
    }

    public void setInvoiceStatus(Integer invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceTitleType(Integer invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public void setResendInvoiceURL(String resendInvoiceURL) {
        this.resendInvoiceURL = resendInvoiceURL;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }
}
