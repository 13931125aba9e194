/*
 * Wraps a single invoice URL string in an object with one getter and one setter.
 */
package com.cloud.api.bean;

public class InvoiceURL {

    private String invoiceURL;

    public String getInvoiceURL() {
        return invoiceURL;
    }

    public void setInvoiceURL(String invoiceURL) {
        this.invoiceURL = invoiceURL;
    }
}
