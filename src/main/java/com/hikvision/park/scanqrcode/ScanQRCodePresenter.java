/*
 * Sends a scanned QR code to the API to claim a coupon and tells the view when the request
 * succeeds. The view is also handed to newSubscriber.
 */
package com.hikvision.park.scanqrcode;

import android.content.Context;

import com.cloud.api.bean.Coupon;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

public class ScanQRCodePresenter extends BasePresenter<ScanQRCodeContract.ScanQRCodeView> {

    public ScanQRCodePresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(ScanQRCodeContract.ScanQRCodeView view) {
        super.attachView(view);
    }

    /**
     * Shows the loading indicator, then subscribes to the coupon request. The returned Coupon is
     * not read; only its arrival triggers showCouponSuccess.
     */
    public void getCoupon(String qrCode){
        getView().showEmptyState();
        addSubscription(apiClient.getCoupon(qrCode).subscribe(newSubscriber(new Action1<Coupon>() {
            @Override
            public void call(Coupon coupon) {
                getView().showCouponSuccess();
            }
        }, getView(), false)));
    }
}
