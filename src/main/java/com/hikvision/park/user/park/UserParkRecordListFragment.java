/*
 * Shows the user's parking records in three tabbed lists (unfinished, unpaid, finished) with a
 * vehicle drop-down filter, acting as the passive view of UserParkRecordListPresenter.
 * onCreateView builds the tabs and three RecyclerViews; the tab listener shows one list and asks
 * the presenter for its first page. The presenter then calls showXRecords once to install an
 * adapter stack over its own list, refreshXList after changing that list in place, and showXNoMore
 * when paging ends. Row taps and filter picks go back to the presenter, whose current status
 * decides which list they refer to.
 */
package com.hikvision.park.user.park;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.PlateInfo;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.DropDownListView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class UserParkRecordListFragment extends BaseMvpFragment<UserParkRecordListPresenter> implements
        UserParkRecordListContract.UserParkRecordListView {

    /**
     * Kept so showPlateFilter can find the drop-down view after onCreateView has returned.
     */
    private View rootView;
    /**
     * Only one of the three lists is visible at a time; tab positions 0, 1 and 2 map to these in
     * this order.
     */
    private RecyclerView pendingRecyclerView;
    private RecyclerView unpaidRecyclerView;
    private RecyclerView finishedRecyclerView;

    private TabLayout tabLayout;

    /**
     * Shared by all three adapters; it passes only the row position, and the presenter's current
     * status picks the list that position indexes.
     */
    private MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
            presenter.onRecordClick(i);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
            return false;
        }
    };
    /**
     * Footer views of each LoadMoreWrapper, kept so showXNoMore can change their text; each stays
     * null until the matching showXRecords has run.
     */
    private View pendingLoadMoreView;
    private View unpaidLoadMoreView;
    private View finishedLoadMoreView;

    @Override
    public UserParkRecordListPresenter createPresenter() {
        return new UserParkRecordListPresenter(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_park_record_list, container, false);

        // The first tab added becomes selected automatically, before the listener below is
        // attached, so no load fires here; the presenter's attachView requests the first page
        // itself.
        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unfinished));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unpaid));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.finished));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order the tabs were added: 0 unfinished, 1 unpaid, 2
                // finished.
                pendingRecyclerView.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                unpaidRecyclerView.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
                finishedRecyclerView.setVisibility(tab.getPosition() == 2 ? View.VISIBLE : View.GONE);
                if (tab.getPosition() == 0) {
                    // Passing 0 asks for the first page; the presenter skips the request when that
                    // list already holds data for the current plate number.
                    presenter.onPendingTabSelected(0);
                } else if (tab.getPosition() == 1) {
                    presenter.onUnpaidTabSelected(0);
                } else if (tab.getPosition() == 2) {
                    presenter.onFinishedTabSelected(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pendingRecyclerView = rootView.findViewById(R.id.pending_list_recycler_view);
        // Each list gets its own LinearLayoutManager, since one layout manager cannot serve two
        // RecyclerViews.
        pendingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pendingRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));

        unpaidRecyclerView = rootView.findViewById(R.id.unpaid_list_recycler_view);
        unpaidRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        unpaidRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));

        finishedRecyclerView = rootView.findViewById(R.id.finished_list_recycler_view);
        finishedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        finishedRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
    }

    /**
     * Fills one row of park_record_list_item_layout for any of the three lists; the plate colour
     * code becomes a short type name through PlateUtils.
     */
    private void bindRecordItem(ViewHolder holder, ParkRecordInfo recordInfo) {
        holder.setText(R.id.park_name_tv, recordInfo.getParkingName());
        holder.setText(R.id.plate_num_tv, recordInfo.getPlateNo());
        holder.setText(R.id.plate_color_tv, PlateUtils.getPlateTypeShortName(getResources(), recordInfo
                .getPlateColor()));
        holder.setText(R.id.park_total_time_tv, recordInfo.getParkPeriodTime());
        holder.setText(R.id.park_in_time_tv, getString(R.string.park_in_time) + ": " + recordInfo
                .getParkStartTime());

        String fee;
        // A fee is shown only when isFinished is 1, otherwise the text is empty; a null or zero
        // shouldPayTotal shows the free string, and any other amount gets the currency sign plus
        // AmountUtils.fen2yuan of the total.
        if (recordInfo.getIsFinished() == 1) {
            if (recordInfo.getShouldPayTotal() == null ||
                    recordInfo.getShouldPayTotal() == 0) {
                fee = getString(R.string.free);
            } else {
                fee = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(recordInfo
                        .getShouldPayTotal());
            }
        } else {
            fee = "";
        }
        holder.setText(R.id.fee_tv, fee);
    }

    /**
     * Redraws after the presenter changed its list in place; showUnpaidRecords must have run
     * first, because without an adapter getAdapter() returns null.
     */
    @Override
    public void refreshUnpaidList() {
        unpaidRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void refreshFinishedList() {
        finishedRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void refreshPendingList() {
        pendingRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Rebuilds the drop-down with item 0 for all vehicles, checked at start, followed by one item
     * per plate in the given order, so item idx maps to plateInfoList index idx - 1.
     */
    @Override
    public void showPlateFilter(final List<PlateInfo> plateInfoList) {
        final DropDownListView dropDownListView = rootView.findViewById(R.id.drop_down_list_view);
        dropDownListView.setEditText(getString(R.string.my_bill_with_filter_format, getString(R
                .string.all_vehicles)));

        final List<DropDownListView.DropDownListItem> dropDownList = new ArrayList<>();
        final DropDownListView.DropDownListItem allVehicleItem = new DropDownListView
                .DropDownListItem();
        allVehicleItem.itemName = getString(R.string.all_vehicles);
        allVehicleItem.isChecked = true;
        dropDownList.add(allVehicleItem);
        for (PlateInfo plateInfo : plateInfoList) {
            DropDownListView.DropDownListItem item = new DropDownListView.DropDownListItem();
            item.itemName = plateInfo.getPlateNo() + " " + PlateUtils.getPlateTypeShortName
                    (getResources(), plateInfo.getPlateColor());
            item.isChecked = false;
            dropDownList.add(item);
        }
        dropDownListView.setDataList(dropDownList);

        dropDownListView.setListItemClickListener(new DropDownListView.OnListItemClickListener() {
            @Override
            public boolean onListItemClick(int idx) {
                // Example: with plates A and B, idx 2 picks B through plateInfoList.get(1); idx 0
                // passes null number and colour, which the presenter sends as the filter of the
                // next request.
                if (idx == 0) {
                    dropDownListView.setEditText(getString(R.string.my_bill_with_filter_format,
                            getString(R.string.all_vehicles)));
                    presenter.setPlateFilter(null, null);
                } else {
                    PlateInfo selectedItem = plateInfoList.get(idx - 1);
                    dropDownListView.setEditText(getString(R.string.my_bill_with_filter_format,
                            selectedItem.getPlateNo()));
                    // The presenter stores the filter and reloads the first page of the current
                    // tab only.
                    presenter.setPlateFilter(selectedItem.getPlateNo(), selectedItem.getPlateColor
                            ());
                }
                return true;
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    /**
     * Called when a first page arrives for an empty list; wraps a CommonAdapter in an EmptyWrapper
     * and then a LoadMoreWrapper over the presenter's list, so later changes need only
     * refreshPendingList. A second call replaces the whole adapter stack.
     */
    @Override
    public void showPendingRecords(List<ParkRecordInfo> records) {
        CommonAdapter commonAdapter = new CommonAdapter<ParkRecordInfo>(getActivity(),
                R.layout.park_record_list_item_layout, records) {
            @Override
            protected void convert(ViewHolder viewHolder, ParkRecordInfo binder, int i) {
                bindRecordItem(viewHolder, binder);
            }
        };
        commonAdapter.setOnItemClickListener(itemClickListener);
        // The empty wrapper shows empty_view with the no-record tip while the list has no items.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                pendingRecyclerView, false);
        TextView emptyTipTv = emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_park_record);
        emptyWrapper.setEmptyView(emptyView);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        // The footer is kept in a field so showPendingNoMore can change its text later; reaching
        // it triggers the load-more listener.
        pendingLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(pendingLoadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The presenter either fetches the next page or answers with showPendingNoMore.
                presenter.loadMorePending();
            }
        });
        pendingRecyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * Changes only the footer text to the no-more string; showPendingRecords must have run so the
     * footer exists.
     */
    @Override
    public void showPendingNoMore() {
        TextView loadMoreTv = pendingLoadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    /**
     * Same adapter stack as showPendingRecords, built for the unpaid list with its own footer.
     */
    @Override
    public void showUnpaidRecords(List<ParkRecordInfo> records) {
        CommonAdapter commonAdapter = new CommonAdapter<ParkRecordInfo>(getActivity(),
                R.layout.park_record_list_item_layout, records) {
            @Override
            protected void convert(ViewHolder viewHolder, ParkRecordInfo binder, int i) {
                bindRecordItem(viewHolder, binder);
            }
        };
        commonAdapter.setOnItemClickListener(itemClickListener);
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                unpaidRecyclerView, false);
        TextView emptyTipTv = emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_park_record);
        emptyWrapper.setEmptyView(emptyView);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        unpaidLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(unpaidLoadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreUnpaid();
            }
        });
        unpaidRecyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showUnpaidNoMore() {
        TextView loadMoreTv = unpaidLoadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    /**
     * Same adapter stack as showPendingRecords, built for the finished list with its own footer.
     */
    @Override
    public void showFinishedRecords(List<ParkRecordInfo> records) {
        CommonAdapter commonAdapter = new CommonAdapter<ParkRecordInfo>(getActivity(),
                R.layout.park_record_list_item_layout, records) {
            @Override
            protected void convert(ViewHolder viewHolder, ParkRecordInfo binder, int i) {
                bindRecordItem(viewHolder, binder);
            }
        };
        commonAdapter.setOnItemClickListener(itemClickListener);
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                finishedRecyclerView, false);
        TextView emptyTipTv = emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_park_record);
        emptyWrapper.setEmptyView(emptyView);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        finishedLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null,
                false);
        loadMoreWrapper.setLoadMoreView(finishedLoadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreFinished();
            }
        });
        finishedRecyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showFinishedNoMore() {
        TextView loadMoreTv = finishedLoadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    /**
     * Sends the record's unique id and park id in a nested bundle under the extra
     * park_record_detail_bundle rather than as top-level extras.
     */
    @Override
    public void openRecordDetail(ParkRecordInfo record) {
        Intent intent = new Intent(getActivity(), ParkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", record.getUniqueId());
        bundle.putInt("park_id", record.getParkId());
        intent.putExtra("park_record_detail_bundle", bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Selecting from code fires onTabSelected only when the tab is not already selected;
     * reselecting reaches the empty onTabReselected and loads nothing.
     */
    @Override
    public void selectPendingTab() {
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void selectUnpaidTab() {
        tabLayout.getTabAt(1).select();
    }

    @Override
    public void selectFinishedTab() {
        tabLayout.getTabAt(2).select();
    }

    /**
     * Shows the loading indicator with an empty message; the presenter calls this before each
     * request.
     */
    @Override
    public void showEmptyState() {
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Server failures and a missing connection get separate toast messages.
     */
    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }
}
