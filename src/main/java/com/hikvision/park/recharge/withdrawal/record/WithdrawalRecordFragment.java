/*
 * Shows the user's withdrawal records as a paged list. onCreateView builds the RecyclerView. The
 * presenter then calls showRecords with its own record list, which is wrapped first in an
 * EmptyWrapper for the no-record tip and then in a LoadMoreWrapper whose footer asks the presenter
 * for the next page. Later pages are appended by the presenter to that same list, so refreshList
 * only has to notify the outer adapter. showNoMore rewrites the footer text once the presenter
 * reports no next page. Errors and messages appear as short toasts.
 */
package com.hikvision.park.recharge.withdrawal.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.WithdrawalRecord;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

public class WithdrawalRecordFragment extends BaseMvpFragment<WithdrawalRecordPresenter>
        implements WithdrawalRecordContract.WithdrawalRecordView {

    private RecyclerView recyclerView;
    private View loadMoreView;

    /**
     * The presenter calls this before each request; here it shows the loading indicator with an
     * empty message, while the empty-list tip comes from the EmptyWrapper built in showRecords.
     */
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

    /**
     * Builds a new adapter chain around the given list and installs it. The inner adapter keeps
     * the list reference it receives, so records the presenter appends later appear after
     * refreshList. recyclerView must already be set by onCreateView.
     */
    @Override
    public void showRecords(List<WithdrawalRecord> records) {
        CommonAdapter<WithdrawalRecord> adapter = new CommonAdapter<WithdrawalRecord>(getActivity(),
                R.layout.fragment_withdrawal_record_list_item_layout, records) {

            @Override
            protected void convert(ViewHolder viewHolder, WithdrawalRecord record, int position) {
                // Label background and status text both come from the state code: 1 blue applying,
                // 2 green success, 3 red fail, 4 orange partial success.
                viewHolder.setBackgroundRes(R.id.withdrawal_state_tv, getStateBackground(record.getState()));
                viewHolder.setText(R.id.withdrawal_state_tv, getStateText(record.getState()));
                viewHolder.setText(R.id.withdrawal_amount_tv, getString(R.string.yuan, AmountUtils.fen2yuan(record.getAmount())));
                // Any state other than 1 shows the explanation text and its divider. The else
                // branch hides them again, which matters because the ViewHolder may be reused from
                // another row.
                if (record.getState() != 1) {
                    viewHolder.setVisible(R.id.withdrawal_explain_tv, true);
                    viewHolder.setVisible(R.id.divider_line, true);
                    viewHolder.setText(R.id.withdrawal_explain_tv, record.getExplain());
                } else {
                    viewHolder.setVisible(R.id.withdrawal_explain_tv, false);
                    viewHolder.setVisible(R.id.divider_line, false);
                }
                // Label and value follow the same rule: state 1 shows the application time, and
                // every other state shows the finish time.
                viewHolder.setText(R.id.process_time_title_tv, getString(record.getState() == 1 ? R.string.apply_time : R.string.finish_time));
                viewHolder.setText(R.id.process_time_tv, record.getState() == 1 ? record.getApplyTime() :record.getFinishTime());
            }

            // Maps state codes 1 to 4 to status strings. The switch unboxes the Integer, so state
            // must not be null.
            private String getStateText(Integer state) {
                int stateText = 0;
                switch (state) {
                    case 1:
                        stateText = R.string.withdrawal_applying;
                        break;
                    case 2:
                        stateText = R.string.withdrawal_success;
                        break;
                    case 3:
                        stateText = R.string.withdrawal_fail;
                        break;
                    case 4:
                        stateText = R.string.part_success;
                        break;
                }
                return getString(stateText);
            }

            // Uses the same state mapping as getStateText, but returns the drawable resource id
            // for the status label background.
            private int getStateBackground(Integer state) {
                int stateBackground = 0;
                switch (state) {
                    case 1:
                        stateBackground = R.drawable.shape_rectangle_blue_without_stroke;
                        break;
                    case 2:
                        stateBackground = R.drawable.shape_rectangle_green_without_stroke;
                        break;
                    case 3:
                        stateBackground = R.drawable.shape_rectangle_red_without_stroke;
                        break;
                    case 4:
                        stateBackground = R.drawable.shape_rectangle_orange_without_stroke;
                        break;
                }
                return stateBackground;
            }
        };

        // When the inner adapter has no items, the list shows the inflated empty_view with the
        // no-withdrawal-record tip instead of a blank list.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recyclerView, false);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv)).setText(R.string.no_withdrawal_record);
        emptyWrapper.setEmptyView(emptyView);

        // The load-more wrapper is the adapter installed on recyclerView, so refreshList notifies
        // this outermost wrapper.
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        // The footer view is kept in a field so showNoMore can change its text later; it is
        // replaced each time showRecords runs.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        // Reaching the footer calls presenter.loadMore, which either fetches the page after the
        // last record's applyId or calls showNoMore.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void refreshList() {
        // Reuses the installed adapter chain. This works because the presenter appended the new
        // page to the list the inner adapter already holds.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only the footer text changes. The footer and its listener stay in place, so further scrolls
     * keep calling loadMore, which repeats this call while no next page exists.
     */
    @Override
    public void showNoMore() {
        ((TextView)loadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public WithdrawalRecordPresenter createPresenter() {
        return new WithdrawalRecordPresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_withdrawal_record_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.record_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 12dp, converted to pixels for the current screen density through DensityUtils, is passed
        // to the row divider decoration.
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0,
                DensityUtils.dp2px(getResources(), 12), 0));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The toolbar title is set on every resume, before the base class's onResume runs.
        setToolbarTitle(getString(R.string.withdrawal_record));
        super.onResume();
    }
}
