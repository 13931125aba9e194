/*
 * Second step of account deletion. On each resume it asks the presenter whether the account can be
 * deleted, then shows every check item with a pass or fail icon. The confirm button is enabled
 * only when the server reports the account deletable. Confirming opens a dialog, and the delete
 * choice calls deleteAccount. On success, onDeleteSuccess clears the local login state, stops push
 * and restarts MainActivity.
 */
package com.hikvision.park.setting.logoff;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AccountDeleteCheckInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.third.jpush.JPushHelper;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * @description 注销账号检查结果页面
 */
public class AccountDeleteCheckResultFragment extends BaseMvpFragment<AccountDeletePresenter> implements
        View.OnClickListener, AccountDeleteContract.ResultView {

    private RecyclerView resultList;
    private Button confirmButton;

    /**
     * Deletion runs when the dialog reports false. The button texts are passed with delete first
     * and cancel second, the reverse of the debug screen, which passes cancel then confirm and
     * treats true as confirm.
     */
    private void handleConfirm(boolean chooseResult) {
        if (!chooseResult) {
            presenter.deleteAccount();
        }
    }

    @Override
    public AccountDeletePresenter createPresenter() {
        return new AccountDeletePresenter(getContext());
    }

    @Override
    public void showCheckItems(List<AccountDeleteCheckInfo> checkItemList) {
        // Unlike the check list screen, each call installs a new adapter, so repeated loads on
        // resume replace the list rather than refresh it.
        CommonAdapter<AccountDeleteCheckInfo> checkListAdapter = new CommonAdapter<AccountDeleteCheckInfo>(
                activity, R.layout.account_delete_check_list_item, checkItemList) {
            @Override
            protected void convert(ViewHolder holder, AccountDeleteCheckInfo accountDeleteCheckInfo, int i) {
                holder.setText(R.id.serial_number_tv, String.valueOf(i + 1));
                holder.setText(R.id.check_item_title_tv, accountDeleteCheckInfo.getItemName());
                // The result icon appears only on this screen's rows; the check list screen uses
                // the same item layout without setting it.
                holder.setVisible(R.id.check_item_result_iv, true);
                int resultDrawable;
                if (accountDeleteCheckInfo.isCheckPass()) {
                    resultDrawable = R.drawable.account_delete_pass;
                } else {
                    resultDrawable = R.drawable.account_delete_fail;
                }
                holder.setImageResource(R.id.check_item_result_iv, resultDrawable);
                holder.setText(R.id.check_item_content, accountDeleteCheckInfo.getItemContent());
            }
        };
        resultList.setAdapter(checkListAdapter);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // The presenter passes true only when the server's isDeletable value is exactly 1.
        confirmButton.setEnabled(enabled);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void onDeleteSuccess() {
        // Clears the session's user info and token and the stored ACCT and PSW entries before
        // MainActivity is started. It then finishes the host activity, which removes the deletion
        // screens from the back stack.
        ToastUtils.showShortToast(activity, R.string.account_delete_success, true);
        UserSession.load(getContext()).setUserInfo(null);
        UserSession.load(getContext()).setToken(null);
        SPUtils.remove(requireContext(), "ACCT");
        SPUtils.remove(requireContext(), "PSW");
        // Unbinds this device from push and stops push delivery for the deleted account.
        JPushHelper.unbind(getContext());
        JPushHelper.stopPush(getContext());
        Intent startMainIntent = new Intent(activity, MainActivity.class);
        startActivity(startMainIntent);
        activity.finish();
    }

    @Override
    public void showEmptyState() {
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_account_delete_btn:
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setButtonTexts(getString(R.string.confirm_delete_account), getString(R.string.cancel));
                dialog.setContent(getString(R.string.delete_account_dialog_tip));
                dialog.setChooseListener(chooseResult -> handleConfirm(chooseResult));
                // Uses the child fragment manager, so the dialog belongs to this fragment.
                dialog.show(getChildFragmentManager(), null);
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_delete_check_result, container, false);
        resultList = view.findViewById(R.id.check_result_rv);
        confirmButton = view.findViewById(R.id.confirm_account_delete_btn);
        confirmButton.setOnClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        // 10 dp converted to pixels, passed to the divider.
        int pxOfEight = DensityUtils.dp2px(getResources(), 10);
        resultList.addItemDecoration(new RecyclerViewDivider(activity,
                0, pxOfEight, 0));
        resultList.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.delete_account));
        // Requested again on every resume with no caching, so the list always reflects a fresh
        // server check.
        presenter.loadResultList();
    }
}
