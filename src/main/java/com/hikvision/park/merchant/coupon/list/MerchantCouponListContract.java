/*
 * Declares the calls MerchantCouponListPresenter makes on its view, one set per coupon list:
 * select its tab, replace the list, refresh after an append, and show the end-of-list text.
 */
package com.hikvision.park.merchant.coupon.list;

import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public interface MerchantCouponListContract {

    interface MerchantCouponListView extends PresenterView {

        void selectUnusedTab();
        void notifyUnusedDataChanged();
        void showUnusedCoupons(List<MerchantCoupon> coupons);
        void showUnusedNoMore();

        void selectUsedTab();
        void notifyUsedDataChanged();
        void showUsedCoupons(List<MerchantCoupon> coupons);
        void showUsedNoMore();

    }

}
