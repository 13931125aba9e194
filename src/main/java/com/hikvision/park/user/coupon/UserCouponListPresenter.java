/*
 * Loads the user's coupons for the unused, used and expired tabs page by page and pushes them to
 * the view. Each request passes a cursor, a page size of 20 and a list kind of 1, 2 or 3. The
 * cursor "0" marks a first page: it replaces the cached list and has the view build a new adapter.
 * Any other cursor is the code of the last cached coupon, and the reply is appended and followed
 * by a plain refresh. The tab chosen by the latest load is selected again when a view attaches.
 */
package com.hikvision.park.user.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.Coupon;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 用户优惠券列表 Presenter
 */

public class UserCouponListPresenter extends BasePresenter<UserCouponContract.CouponListView> {

    /**
     * Sent with every request as the number of coupons per page.
     */
    private static final Integer PAGE_SIZE = 20;
    /**
     * Here 1, 2 and 3 mean unused, used and expired, while the fragment's tab positions are 0, 1
     * and 2; every load call updates this value.
     */
    private int selectedTab = 1;// 默认选中未使用优惠券标签
    private List<Coupon> unusedCoupons, usedCoupons, expiredCoupons;
    /**
     * Each holds hasNextPage from the latest response for its list, where 1 means another page
     * exists. They start at 0, so a load-more request before any response shows the no-more
     * footer.
     */
    private Integer unusedHasMore = 0, usedHasMore= 0, expiredHasMore = 0;

    public UserCouponListPresenter(Context context) {
        super(context);
        unusedCoupons = new ArrayList<>();
        usedCoupons = new ArrayList<>();
        expiredCoupons = new ArrayList<>();
    }

    @Override
    protected void attachView(UserCouponContract.CouponListView view) {
        super.attachView(view);
        // For the unused tab it also calls loadUnused directly; for the other tabs only the tab is
        // selected, and the view's tab listener starts the load.
        if (selectedTab == 1) {
            getView().selectUnusedTab();
            loadUnused("0");

        } else if (selectedTab == 2) {
            getView().selectUsedTab();
        } else if (selectedTab == 3) {
            getView().selectExpiredTab();
        }
    }

    public void loadUnused(final String couponCode) {
        selectedTab = 1;
        // Each request opens the view's loading indicator through showEmptyState.
        getView().showEmptyState();
        addSubscription(apiClient.getUserCouponList(couponCode, PAGE_SIZE, 1)
                .subscribe(newSubscriber(new Action1<PageResult<Coupon>>() {
                    @Override
                    public void call(PageResult<Coupon> couponPageResult) {
                        unusedHasMore = couponPageResult.getHasNextPage();
                        // Example: loadUnused("0") replaces the list with up to 20 coupons. If
                        // hasNextPage is 1, loadMoreUnused passes the code of the 20th coupon, and
                        // that reply is appended, giving up to 40.
                        if (TextUtils.equals(couponCode, "0")) {
                            unusedCoupons.clear();
                            unusedCoupons.addAll(couponPageResult.getList());
                            getView().showUnusedCoupons(unusedCoupons);
                        } else {
                            unusedCoupons.addAll(couponPageResult.getList());
                            getView().refreshUnused();
                        }
                    }
                }, getView(), false)));
    }

    public void loadMoreUnused() {
        // The cursor is the code of the last cached coupon, so pages follow on from what is
        // already shown.
        if (unusedHasMore == 1) {
            loadUnused(unusedCoupons.get(unusedCoupons.size() - 1).getCouponCode());
        } else {
            getView().showUnusedNoMore();
        }

    }

    /**
     * Same flow as loadUnused with list kind 2; a "0" cursor rebuilds the used list and any other
     * cursor appends to it.
     */
    public void loadUsed(final String couponCode) {
        selectedTab = 2;
        getView().showEmptyState();
        addSubscription(apiClient.getUserCouponList(couponCode, PAGE_SIZE, 2)
                .subscribe(newSubscriber(new Action1<PageResult<Coupon>>() {
                    @Override
                    public void call(PageResult<Coupon> couponPageResult) {
                        usedHasMore = couponPageResult.getHasNextPage();
                        if (TextUtils.equals(couponCode, "0")) {
                            usedCoupons.clear();
                            usedCoupons.addAll(couponPageResult.getList());
                            getView().showUsedCoupons(usedCoupons);
                        } else {
                            usedCoupons.addAll(couponPageResult.getList());
                            getView().refreshUsed();
                        }
                    }
                }, getView(), false)));
    }

    /**
     * Same flow as loadUnused with list kind 3; a "0" cursor rebuilds the expired list and any
     * other cursor appends to it.
     */
    public void loadExpired(final String couponCode) {
        selectedTab = 3;
        getView().showEmptyState();
        addSubscription(apiClient.getUserCouponList(couponCode, PAGE_SIZE, 3)
                .subscribe(newSubscriber(new Action1<PageResult<Coupon>>() {
                    @Override
                    public void call(PageResult<Coupon> couponPageResult) {
                        expiredHasMore = couponPageResult.getHasNextPage();
                        if (TextUtils.equals(couponCode, "0")) {
                            expiredCoupons.clear();
                            expiredCoupons.addAll(couponPageResult.getList());
                            getView().showExpiredCoupons(expiredCoupons);
                        } else {
                            expiredCoupons.addAll(couponPageResult.getList());
                            getView().refreshExpired();
                        }
                    }
                }, getView(), false)));
    }

    public void loadMoreUsed() {
        // Continues after the last cached used coupon only when the latest used page reported
        // another page.
        if (usedHasMore == 1) {
            loadUsed(usedCoupons.get(usedCoupons.size() - 1).getCouponCode());
        } else {
            getView().showUsedNoMore();
        }
    }

    public void loadMoreExpired() {
        // Continues after the last cached expired coupon only when the latest expired page
        // reported another page.
        if (expiredHasMore == 1) {
            loadExpired(expiredCoupons.get(expiredCoupons.size() - 1).getCouponCode());
        } else {
            getView().showExpiredNoMore();
        }
    }
}
