/*
 * Loads withdrawal records page by page and feeds them to the fragment. attachView requests the
 * first page with offset 0 when nothing is cached. Each response sets lastPageFlag and appends to
 * records, the same list the fragment's adapter holds. loadMore uses the last record's applyId as
 * the next offset while lastPageFlag is 1.
 */
package com.hikvision.park.recharge.withdrawal.record;

import android.content.Context;

import com.cloud.api.bean.WithdrawalRecord;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class WithdrawalRecordPresenter extends BasePresenter<WithdrawalRecordContract.WithdrawalRecordView> {

    /**
     * Holds every page loaded so far, in order. The view's adapter receives this list itself, so
     * appends made here show up after refreshList.
     */
    private List<WithdrawalRecord> records = new ArrayList<>();
    /**
     * The next-page flag from the latest response, where 1 means another page exists. It stays
     * null until the first response arrives.
     */
    private Integer lastPageFlag;

    public WithdrawalRecordPresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(WithdrawalRecordContract.WithdrawalRecordView view) {
        super.attachView(view);
        // Skipping the request when records already has entries avoids fetching the first page
        // again and duplicating it in the list.
        if (records.isEmpty()) {
            loadRecords(0);
        }
    }

    /**
     * offsetId is 0 for the first page and otherwise the applyId of the last loaded record. Each
     * request asks for 20 records.
     */
    public void loadRecords(Integer offsetId) {
        getView().showEmptyState();
        addSubscription(apiClient.getWithdrawalRecords(offsetId, 20)
        .subscribe(newSubscriber(new Action1<PageResult<WithdrawalRecord>>() {
            @Override
            public void call(PageResult<WithdrawalRecord> result) {
                lastPageFlag = result.getHasNextPage();
                List<WithdrawalRecord> resultList = result.getList();
                if (resultList != null && resultList.size() > 0) {
                    records.addAll(resultList);
                }
                // A size of at most one page (20) is treated as the first response, so the adapter
                // is built; beyond that the list already sits in the adapter and a refresh is
                // enough. Example: a first page of 20 leads to showRecords, and a second page of
                // 15 makes 35 and leads to refreshList.
                if (records.size() <= 20) {
                    getView().showRecords(records);
                } else {
                    getView().refreshList();
                }
            }
        }, getView(), false)));
    }

    public void loadMore() {
        // The comparison unboxes lastPageFlag, so loadMore relies on a response having arrived
        // first. The footer only exists after showRecords, which runs inside a response.
        if (lastPageFlag == 1) {
            loadRecords(records.get(records.size() - 1).getApplyId());
        } else {
            getView().showNoMore();
        }
    }
}
