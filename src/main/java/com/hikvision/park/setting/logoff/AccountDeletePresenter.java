/*
 * Serves both account-deletion screens from one cached list. loadCheckList fetches the conditions
 * once and reuses them, loadResultList always asks the server whether deletion is allowed, and
 * deleteAccount performs the deletion. Each method shows loading through the view first. Each one
 * also casts the attached view to the screen type it expects, so loadCheckList needs a
 * CheckListView and the other two need a ResultView.
 */
package com.hikvision.park.setting.logoff;

import android.content.Context;

import com.cloud.api.bean.AccountDeleteCheckInfo;
import com.cloud.api.bean.AccountDeleteCheckList;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @description 注销账号Presenter层
 */
public class AccountDeletePresenter extends BasePresenter<AccountDeleteContract.AccountDeleteView> {

    /**
     * Refilled in place rather than replaced, so an adapter built over this list sees new contents
     * after a refresh. Each fragment's createPresenter builds its own instance, so the two screens
     * do not share this list.
     */
    private List<AccountDeleteCheckInfo> checkInfos;

    public AccountDeletePresenter(Context context) {
        super(context);
        checkInfos = new ArrayList<>();
    }

    public void loadCheckList() {
        // A non-empty cache is shown again without a request. An empty list, including a server
        // result with no items, triggers a fetch on the next call.
        if (!checkInfos.isEmpty()) {
            ((AccountDeleteContract.CheckListView) getView()).showCheckItems(checkInfos);
        } else {
            getView().showEmptyState();
            addSubscription(apiClient.getAccountDeleteCheckList().subscribe(
                    newSubscriber(new Action1<AccountDeleteCheckList>() {
                        @Override
                        public void call(AccountDeleteCheckList accountDeleteCheckList) {
                            checkInfos.clear();
                            checkInfos.addAll(accountDeleteCheckList.getList());
                            ((AccountDeleteContract.CheckListView) getView()).showCheckItems(checkInfos);
                        }
                    }, getView(), false)));
        }
    }

    public void loadResultList() {
        getView().showEmptyState();
        addSubscription(apiClient.checkAccountDeletable().subscribe(
                newSubscriber(new Action1<AccountDeleteCheckList>() {
                    @Override
                    public void call(AccountDeleteCheckList accountDeleteCheckList) {
                        checkInfos.clear();
                        checkInfos.addAll(accountDeleteCheckList.getList());
                        ((AccountDeleteContract.ResultView) getView()).showCheckItems(checkInfos);
                        ((AccountDeleteContract.ResultView) getView())
                                .setConfirmEnabled(accountDeleteCheckList.getIsDeletable() == 1);
                    }
                }, getView(), false)));
    }

    public void deleteAccount() {
        getView().showEmptyState();
        addSubscription(apiClient.deleteAccount().subscribe(
                newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ((AccountDeleteContract.ResultView) getView()).onDeleteSuccess();
                    }
                }, getView(), false)));
    }
}
