/*
 * Integer codes for invoice processing status, invoice title type and invoice content type.
 */
package com.hikvision.park.common.constant;

public class InvoiceConstant {

    public static final int INVOICE_STATUS_FAILED = 0;

    public static final int INVOICE_STATUS_PROCESS = 1;

    public static final int INVOICE_STATUS_SUCCESS = 2;

    /**
     * Title type codes start at 1, while the status codes above start at 0.
     */
    public static final int COMPANY_TITLE = 1;

    public static final int PERSONAL_TITLE = 2;

    public static final int INVOICE_CONTENT_TYPE_PARKING = 1;

}
