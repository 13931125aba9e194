/*
 * Holds two paged coupon lists in memory, one per tab, and fills them from
 * apiClient.getMerchantCouponList with list type 1 or 2. A load with lastBatchId 0 clears the list
 * and hands it to the view as new; a later load passes the last held batch id, appends the page
 * and asks the view only to refresh. The loadMore methods use the hasNextPage flag saved from the
 * previous response to decide between fetching and signalling the end. tabType records which list
 * was last requested so attachView can reselect that tab.
 */
package com.hikvision.park.merchant.coupon.list;

import android.content.Context;

import com.cloud.api.bean.MerchantCoupon;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MerchantCouponListPresenter extends BasePresenter<MerchantCouponListContract.MerchantCouponListView> {

    private static final Integer PAGE_SIZE = 20;
    /**
     * These lists are handed by reference to the view's adapters and changed in place, so the list
     * objects must stay the same for notify calls to show appends.
     */
    private List<MerchantCoupon> unusedCoupons = new ArrayList<>();
    private List<MerchantCoupon> usedCoupons = new ArrayList<>();
    /**
     * Holds hasNextPage from the latest response for that list; 1 means another page exists, and
     * the initial 0 makes loadMore report the end before any load has run.
     */
    private Integer unusedHasNext = 0;
    private Integer usedHasNext = 0;

    // 1: unused tab, 2: used tab
    private int tabType = 1;

    public MerchantCouponListPresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(MerchantCouponListContract.MerchantCouponListView view) {
        super.attachView(view);
        // For the used tab only the tab is selected; switching away from tab 0 fires the
        // fragment's onTabSelected, which makes the load.
        if (tabType == 1) {
            getView().selectUnusedTab();
            loadUnusedCoupons(0);
        } else if (tabType == 2) {
            getView().selectUsedTab();
        }

    }

    public void loadUnusedCoupons(final Integer lastBatchId) {
        tabType = 1;
        getView().showEmptyState();
        addSubscription(apiClient.getMerchantCouponList(lastBatchId, PAGE_SIZE, 1)
                .subscribe(newSubscriber(new Action1() {
                                     private void onResult(PageResult<MerchantCoupon> couponPageResult) {
                                         unusedHasNext = couponPageResult.getHasNextPage();
                                         // lastBatchId 0 marks a first page, which clears and
                                         // replaces the list; any other value, for example 57 from
                                         // loadMoreUnused, appends the page and refreshes in
                                         // place.
                                         if (lastBatchId == 0) {
                                             unusedCoupons.clear();
                                             unusedCoupons.addAll(couponPageResult.getList());
                                             getView().showUnusedCoupons(unusedCoupons);
                                         } else {
                                             unusedCoupons.addAll(couponPageResult.getList());
                                             getView().notifyUnusedDataChanged();
                                         }
                                     }

                                     @Override
                                     public void call(Object result) {
                                         onResult((PageResult<MerchantCoupon>) result);
                                     }
                                 }, getView(), false
                        )));
    }

    public void loadMoreUnused() {
        if (unusedHasNext == 1) {
            // The batch id of the last held coupon is passed as lastBatchId; if that coupon's id
            // is 57, the request carries 57.
            loadUnusedCoupons(unusedCoupons.get(unusedCoupons.size()-1).getBatchId());
        } else {
            getView().showUnusedNoMore();
        }
    }

    public void loadUsedCoupons(final Integer lastBatchId) {
        tabType = 2;
        getView().showEmptyState();
        addSubscription(apiClient.getMerchantCouponList(lastBatchId, PAGE_SIZE, 2)
                .subscribe(newSubscriber(new Action1() {
                                     private void onResult(PageResult<MerchantCoupon> couponPageResult) {
                                         usedHasNext = couponPageResult.getHasNextPage();
                                         if (lastBatchId == 0) {
                                             usedCoupons.clear();
                                             usedCoupons.addAll(couponPageResult.getList());
                                             getView().showUsedCoupons(usedCoupons);
                                         } else {
                                             usedCoupons.addAll(couponPageResult.getList());
                                             getView().notifyUsedDataChanged();
                                         }
                                     }

                                     @Override
                                     public void call(Object result) {
                                         onResult((PageResult<MerchantCoupon>) result);
                                     }
                                 }, getView(), false
                        )));
    }

    public void loadMoreUsed() {
        if (usedHasNext == 1) {
            loadUsedCoupons(usedCoupons.get(usedCoupons.size()-1).getBatchId());
        } else {
            getView().showUsedNoMore();
        }
    }

}
