/*
 * Loads a parking lot's coupons as soon as a view attaches. It caches them so that a click index
 * can be resolved to a coupon. setParkId must be called before attachView.
 */
package com.hikvision.park.coupon;

import android.content.Context;

import com.cloud.api.bean.Coupon;
import com.cloud.api.response.PageResult;
import com.google.common.base.Preconditions;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CouponListPresenter extends BasePresenter<CouponContract.CouponView> {
    private List<Coupon> coupons = new ArrayList<>();
    private Integer parkId;

    public CouponListPresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(CouponContract.CouponView mvpView) {
        super.attachView(mvpView);
        loadCoupons();
    }

    private void loadCoupons() {
        // Fails with NullPointerException if no park id was set.
        Preconditions.checkNotNull(parkId);
        // The fragment implements this by showing its loading dialog.
        getView().showEmptyState();
        addSubscription(apiClient.getParkingLotCoupons(parkId)
                .subscribe(newSubscriber(new rx.functions.Action1<PageResult<Coupon>>() {
                    @Override
                    public void call(PageResult<Coupon> result) {
                        // The cached list is what onCouponClicked indexes with the adapter
                        // position.
                        coupons.addAll(result.getList());
                        getView().showCoupons(result.getList());
                    }
                }, getView(), false)));
    }

    public void onCouponClicked(int index) {
        // get throws IndexOutOfBoundsException for an index past the cached list.
        Coupon coupon = coupons.get(index);
        getView().showBuyDialog(parkId, coupon);
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }
}
