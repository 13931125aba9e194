/*
 * Declares the callbacks the record list presenter uses to hand over the first page, refresh after
 * appended pages, and report that no page is left.
 */
package com.hikvision.park.admininvoice.invoicerecord.list;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class InvoiceRecordListContract {

    interface InvoiceRecordListView extends PresenterView {

        void showInvoices(List<InvoiceInfo> invoiceInfos);

        void showNoMoreData();

        void notifyListChanged();

    }
}
