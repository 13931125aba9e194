/*
 * Fetches one invoice's details and pushes the result to the detail view. loadInvoiceDetail first
 * shows the view's loading state, then subscribes to one of two apiClient queries and registers
 * the subscription through addSubscription. The subscriber built by newSubscriber is also given
 * the view, and a successful result goes to showInvoiceDetail.
 */
package com.hikvision.park.admininvoice.invoicerecord.detail;

import android.content.Context;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.park.common.base.BasePresenter;

import rx.Observable;
import rx.functions.Action1;

public class InvoiceDetailPresenter extends BasePresenter<InvoiceDetailContract.InvoiceDetailView> {

    public InvoiceDetailPresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(InvoiceDetailContract.InvoiceDetailView view) {
        super.attachView(view);
    }

    public void loadInvoiceDetail(String invoiceId, int invoiceMode) {
        getView().showEmptyState();
        Observable<InvoiceInfo> observable;
        // The invoice mode selects which detail endpoint is queried
        if (invoiceMode == 1) {
            // Mode 1 queries getInvoiceDetail; every other mode, including values other than 2,
            // queries getWebInvoiceDetail.
            observable = apiClient.getInvoiceDetail(invoiceId);
            addSubscription(
                    observable.subscribe(newSubscriber(new Action1<InvoiceInfo>() {
                        @Override
                        public void call(InvoiceInfo invoiceInfo) {
                            getView().showInvoiceDetail(invoiceInfo);
                        }
                    }, getView(), false)));
        } else {
            observable = apiClient.getWebInvoiceDetail(invoiceId);
            addSubscription(
                    observable.subscribe(newSubscriber(new Action1<InvoiceInfo>() {
                        @Override
                        public void call(InvoiceInfo invoiceInfo) {
                            getView().showInvoiceDetail(invoiceInfo);
                        }
                    }, getView(), false)));
        }
    }

}
