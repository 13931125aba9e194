/*
 * Loads the withdrawable amount as soon as a view attaches and submits withdrawal requests,
 * reloading the amount after each successful submit so the shown figure follows what the server
 * reports. Both requests show the empty state first and pass their results to the attached view
 * through newSubscriber.
 */
package com.hikvision.park.recharge.withdrawal;

import android.content.Context;

import com.cloud.api.bean.WithdrawableAmountInfo;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.PresenterView;
import com.hikvision.park.common.constant.WithdrawalType;

import rx.functions.Action1;

/**
 * 提现：加载可提现金额，提交提现申请
 */
public class WithdrawalManagePresenter extends BasePresenter<WithdrawalManagePresenter.WithdrawalManageView> {

    interface WithdrawalManageView extends PresenterView {

        void showWithdrawableInfo(WithdrawableAmountInfo info);

        void onWithdrawalApplied();
    }

    public WithdrawalManagePresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(WithdrawalManageView view) {
        super.attachView(view);
        loadWithdrawableInfo();
    }

    public void loadWithdrawableInfo() {
        getView().showEmptyState();
        addSubscription(apiClient.fetchWithdrawable().subscribe(newSubscriber(new Action1<WithdrawableAmountInfo>() {
            @Override
            public void call(WithdrawableAmountInfo info) {
                getView().showWithdrawableInfo(info);
            }
        }, getView(), false)));
    }

    /**
     * 提交提现申请，金额单位为分；密码按登录密码的 MD5 提交
     */
    public void applyWithdrawal(int amount, String account, String realName, String password) {
        getView().showEmptyState();
        // Every request from this presenter uses the transfer withdrawal type; only the amount,
        // account, name and password digest vary.
        addSubscription(apiClient.submitInvoiceInfo(amount, account, realName, MD5Utils.getMD5(password),
                WithdrawalType.TRANSFER).subscribe(newSubscriber(new Action1<Void>() {
            @Override
            public void call(Void result) {
                getView().onWithdrawalApplied();
                // Runs only on success, since this is the success action, so the view then shows
                // the amount the server now reports.
                loadWithdrawableInfo();
            }
        }, getView(), false)));
    }
}
