/*
 * Loads one merchant coupon batch and keeps its QR code fresh. attachView loads the batch with a
 * new QR. Each successful load schedules the next QR reload after the coupon's validity in
 * seconds, and a refresh broadcast reloads only the statistics. The receiver is registered in the
 * constructor and unregistered in clearView, and unsubscribe cancels any pending timed reload.
 */
package com.hikvision.park.merchant.coupon.issue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.park.common.base.BasePresenter;

public class MerchantCouponIssuePresenter
        extends BasePresenter<MerchantCouponIssueContract.MerchantCouponIssueView> {

    /**
     * Must be set through setBatchId before attachView starts the first load.
     */
    private Integer batchId;
    private final Context context;
    private BroadcastReceiver refreshReceiver;
    private Handler handler;

    public MerchantCouponIssuePresenter(Context context) {
        super(context);
        this.context = context;
        // Handler() binds to the looper of the thread that builds the presenter, so delayed
        // reloads run on that thread.
        this.handler = new Handler();
        this.refreshReceiver = new RefreshReceiver();
        context.registerReceiver(refreshReceiver, new IntentFilter("com.hikvision.park.command.refresh"));
    }

    private void scheduleRefresh(Integer qrValidity) {
        if (qrValidity != null && qrValidity > 0) {
            // Clears any earlier pending reload so that only one is queued. For example, a
            // validity of 60 posts a reload after 60000 ms. A null or non-positive validity
            // schedules nothing new.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCoupon(true);
                }
            }, qrValidity * 1000);
        }
    }

    private void loadCoupon(final boolean updateQr) {
        getView().showEmptyState();
        addSubscription(
                apiClient.getMerchantCoupon(batchId)
                         .subscribe(newSubscriber(new rx.functions.Action1<MerchantCoupon>() {
                             @Override
                             public void call(MerchantCoupon merchantCoupon) {
                                 scheduleRefresh(merchantCoupon.getQrValidity());
                                 // Timed reloads replace the QR, while broadcast reloads keep the
                                 // current QR and refresh only the statistics.
                                 if (updateQr) {
                                     getView().showQrContent(merchantCoupon.getQrCode());
                                 }
                                 getView().showIssueStats(merchantCoupon.getIssueStats());
                             }
                         }, getView(), false)));
    }

    @Override
    protected void clearView() {
        super.clearView();
        context.unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void attachView(MerchantCouponIssueContract.MerchantCouponIssueView view) {
        super.attachView(view);
        loadCoupon(true);
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    @Override
    protected void unsubscribe() {
        super.unsubscribe();
        // Removes the pending timed reload so that no load starts after unsubscribing.
        handler.removeCallbacksAndMessages(null);
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // unsubscribed, do not do any things.
            if (isUnsubscribed()) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.hikvision.park.command.refresh")) {
                loadCoupon(false);
            }
        }
    }
}
