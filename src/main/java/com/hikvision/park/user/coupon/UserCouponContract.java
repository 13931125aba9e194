/*
 * Declares the view callbacks that UserCouponListPresenter uses to drive the three-tab coupon
 * list. For each of unused, used and expired coupons they cover showing a first page, refreshing
 * after a page is appended, marking the end of data and selecting the tab.
 */
package com.hikvision.park.user.coupon;

import com.cloud.api.bean.Coupon;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

/**
 * 用户优惠券列表契约
 */

public class UserCouponContract {

    interface CouponListView extends PresenterView {

        void showUnusedCoupons(List<Coupon> unusedCouponList);

        void showUsedCoupons(List<Coupon> usedCouponList);

        void showUnusedNoMore();

        void showExpiredCoupons(List<Coupon> expiredCoupons);

        void refreshUnused();

        void refreshUsed();

        void showUsedNoMore();

        void refreshExpired();

        void showExpiredNoMore();

        void selectUnusedTab();

        void selectUsedTab();

        void selectExpiredTab();

    }
}
