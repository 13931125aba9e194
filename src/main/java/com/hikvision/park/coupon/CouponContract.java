/*
 * View contract for the parking-lot coupon list: it shows loaded coupons and opens the purchase
 * flow for one.
 */
package com.hikvision.park.coupon;

import com.cloud.api.bean.Coupon;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class CouponContract {
    interface CouponView extends PresenterView {
        void showCoupons(List<Coupon> coupons);
        void showBuyDialog(Integer parkId, Coupon item);
    }
}
