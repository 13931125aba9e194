/*
 * Declares what the invoice screen's view must offer: loading, amount errors, invoice details,
 * opening the invoice web page, listing InvoiceBagOrder records with the selected count and
 * amount, and paging states.
 */
package com.hikvision.park.admininvoice.invoice.ainuoxin;

import com.cloud.api.bean.Invoice;
import com.cloud.api.bean.InvoiceBagOrder;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

/**
 * 开票(停车/充值金额, 月票订单)契约类
 */
public class InvoiceContract {

    /**
     * Package-private, so only classes in this package can implement it or call it.
     */
    interface InvoiceView extends PresenterView {

        void showLoading();

        void showServerErrorAndHide();

        void showAmountOverrun();

        void showAmountFormatError();

        void showZeroAmountError();

        void showInvoiceInfo(Invoice invoice);

        void openInvoiceUrl(String url);

        void showBagOrders(List<InvoiceBagOrder> records);

        void showBagSelection(int selectedCount, int selectedAmount);

        void showEmptyView();

        void refreshRecordList();

        void showNoMoreData();

        /** 加载中: 与 showLoading 相同 */
        @Override
        default void showEmptyState() {
            showLoading();
        }
    }
}
