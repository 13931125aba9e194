/*
 * First step of account deletion: shows the masked phone number, the conditions fetched by
 * AccountDeletePresenter and a link to the deletion notice. Each resume asks the presenter for the
 * list, which it caches after the first successful load. The next button is enabled once the first
 * list is bound. Pressing next swaps this fragment for AccountDeleteCheckResultFragment in the
 * activity's container.
 */
package com.hikvision.park.setting.logoff;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.AccountDeleteCheckInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * @description 注销账号检查项列表页面
 */
public class AccountDeleteCheckListFragment extends BaseMvpFragment<AccountDeletePresenter> implements
        View.OnClickListener, AccountDeleteContract.CheckListView {

    /**
     * Enabled in showCheckItems when the first adapter is created.
     */
    public Button nextButton;
    private RecyclerView checkList;

    /**
     * Keeps the first three and last four characters of an eleven-digit number, e.g. 12345678901
     * becomes 123****8901. The input must have at least 11 characters, and any characters beyond
     * the eleventh are dropped.
     */
    private String maskPhone(String sourcePhone) {
        return sourcePhone.substring(0, 3) + "****" + sourcePhone.substring(7, 11);
    }

    @Override
    public AccountDeletePresenter createPresenter() {
        return new AccountDeletePresenter(getContext());
    }

    @Override
    public void showCheckItems(List<AccountDeleteCheckInfo> checkItemList) {
        // On later calls the presenter passes the same checkInfos list it refilled in place, so
        // refreshing the existing adapter is enough. The adapter is created, and the next button
        // enabled, only on the first call.
        if (checkList.getAdapter() != null) {
            checkList.getAdapter().notifyDataSetChanged();
        } else {
            CommonAdapter<AccountDeleteCheckInfo> checkListAdapter = new CommonAdapter<AccountDeleteCheckInfo>(
                    activity, R.layout.account_delete_check_list_item, checkItemList) {
                @Override
                protected void convert(ViewHolder holder, AccountDeleteCheckInfo accountDeleteCheckInfo, int i) {
                    holder.setText(R.id.serial_number_tv, String.valueOf(i + 1));
                    holder.setText(R.id.check_item_title_tv, accountDeleteCheckInfo.getItemName());
                    holder.setText(R.id.check_item_content, accountDeleteCheckInfo.getItemContent());
                }
            };
            checkList.setAdapter(checkListAdapter);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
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
            case R.id.account_delete_notice:
                Intent intent = new Intent(getActivity(), NoteViewActivity.class);
                intent.putExtra("note_type", 97);
                startActivity(intent);
                break;
            case R.id.next_btn:
                // The result fragment creates its own presenter and runs the deletability check
                // itself, so no data is passed along.
                ActivityUtils.replaceFragmentToActivity(activity.getSupportFragmentManager(),
                        new AccountDeleteCheckResultFragment(), R.id.ui_container);
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_delete_check_list, container, false);
        TextView deleteTv = view.findViewById(R.id.pre_delete_account_tv);
        checkList = view.findViewById(R.id.account_delete_check_list_rv);
        TextView deleteNote = view.findViewById(R.id.account_delete_notice);
        deleteNote.setOnClickListener(this);
        nextButton = view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        // The phone comes from accountManager and is masked before being placed into the formatted
        // string.
        deleteTv.setText(getString(R.string.account_delete_with_phone, maskPhone(accountManager.getPhone())));
        checkList.setLayoutManager(new LinearLayoutManager(activity));
        // The value is 10 dp converted to pixels and is passed to the divider.
        int pxOfEight = DensityUtils.dp2px(getResources(), 10);
        checkList.addItemDecoration(new RecyclerViewDivider(activity,
                0, pxOfEight, 0));
        checkList.setNestedScrollingEnabled(false);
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
        // Runs on every resume, including a return from the notice page. After the first success
        // the presenter answers from its cache without a request.
        presenter.loadCheckList();
    }
}
