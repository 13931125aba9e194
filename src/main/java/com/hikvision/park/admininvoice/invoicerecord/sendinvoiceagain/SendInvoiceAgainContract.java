/*
 * Declares the view callbacks the resend-invoice presenter uses to report a rejected email address
 * or a completed resend.
 */
package com.hikvision.park.admininvoice.invoicerecord.sendinvoiceagain;

import com.hikvision.park.common.base.PresenterView;

/**
 * 再次发送发票邮件给用户契约类
 */

public class SendInvoiceAgainContract {

    interface SendInvoiceAgainView extends PresenterView {
        void onEmailIllegal();

        void onSendSuccess();
    }
}
