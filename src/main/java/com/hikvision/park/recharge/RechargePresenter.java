/*
 * Loads the balance for the recharge view. Attaching a view triggers the first fetch, and the
 * fragment calls loadBalance again after a payment dialog closes. Each fetch first shows the
 * loading state; on success it caches the amount and passes the full info to the view. Clearing
 * the view also drops any pending handler callbacks.
 */
package com.hikvision.park.recharge;

import android.content.Context;
import android.os.Handler;

import com.cloud.api.bean.BalanceInfo;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

public class RechargePresenter extends BasePresenter<RechargeContract.RechargeView> {

    private final Handler handler = new Handler();


    private Integer balance;

    public RechargePresenter(Context context) {
        super(context);
    }


    @Override
    protected void clearView() {
        handler.removeCallbacksAndMessages(null);
        super.clearView();
    }

    @Override
    protected void attachView(RechargeContract.RechargeView view) {
        super.attachView(view);
        // Runs after super.attachView so that getView() already returns the new view when
        // loadBalance uses it.
        loadBalance();
    }

    public void loadBalance() {
        getView().showEmptyState();
        addSubscription(apiClient.fetchBalance().subscribe(newSubscriber(new Action1<BalanceInfo>() {
            @Override
            public void call(BalanceInfo balanceInfo) {
                balance = balanceInfo.getAmount();
                getView().showBalance(balanceInfo);
            }
        }, getView(), false)));
    }
}
