/*
 * Loads invoice records in pages of 20 and keeps them in one list shared with the view. attachView
 * starts the first load when that list is empty. loadInvoices either resets the list and has the
 * view build its adapter, or appends and has the view refresh. loadMore goes on while the last
 * response marked another page.
 */
package com.hikvision.park.admininvoice.invoicerecord.list;

import android.content.Context;

import com.cloud.api.bean.InvoiceInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class InvoiceRecordListPresenter extends BasePresenter<InvoiceRecordListContract.InvoiceRecordListView> {

    private static final Integer PAGE_SIZE = 20;

    private List<InvoiceInfo> invoices = new ArrayList<>();

    /**
     * Copied from each response; loadMore treats exactly 1 as another page being available.
     */
    private Integer hasNextPage = 0;


    public InvoiceRecordListPresenter(Context context) {
        super(context);
    }


    @Override
    protected void clearView() {
        super.clearView();
    }

    @Override
    protected void attachView(InvoiceRecordListContract.InvoiceRecordListView view) {
        super.attachView(view);
        if (invoices.size() == 0) {
            loadInvoices(0);
        }
    }

    public void loadInvoices(final Integer pageNum) {
        getView().showEmptyState();
        addSubscription(
                apiClient.getInvoiceRecordList(pageNum, PAGE_SIZE).subscribe(newSubscriber(new Action1<PageResult<InvoiceInfo>>() {
                    @Override
                    public void call(PageResult<InvoiceInfo> invoiceListPageResult) {
                        hasNextPage = invoiceListPageResult.getHasNextPage();
                        // Only a pageNum of exactly 0 resets the list; any other value, such as
                        // the record id passed by loadMore, appends.
                        if (pageNum == 0) {
                            invoices.clear();
                            invoices.addAll(invoiceListPageResult.getList());
                            getView().showInvoices(invoices);
                        } else {
                            invoices.addAll(invoiceListPageResult.getList());
                            getView().notifyListChanged();
                        }
                    }
                }, getView(), false)));
    }

    public void loadMore() {
        // For example, a first page of 20 with hasNextPage 1 makes the next request use the 20th
        // record's id; once a response carries another value, later calls only show the no-more
        // text.
        if (hasNextPage == 1) {
            // The next page is requested by the record id of the last loaded invoice
            loadInvoices(invoices.get(invoices.size() - 1).getRecordId());
        } else {
            getView().showNoMoreData();
        }
    }
}
