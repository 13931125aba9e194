/*
 * Declares the one view callback through which the detail presenter hands a loaded invoice to its
 * screen.
 */
package com.hikvision.park.admininvoice.invoicerecord.detail;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.park.common.base.PresenterView;

public class InvoiceDetailContract {

    interface InvoiceDetailView extends PresenterView {

        void showInvoiceDetail(InvoiceInfo invoiceInfo);

    }

}
