/*
 * Shows nearby parking lots in a list with two sort tabs, distance and free spaces, and opens a
 * lot's detail when its row is tapped. onCreate hands the lots from the arguments to
 * ParkingListPresenter, which sorts them. The presenter then passes its own list object to
 * showParkingList, and the adapter binds that object directly. Tab taps and row taps go to the
 * presenter. The presenter re-sorts the list in place and calls refreshParkingList, or calls back
 * showParkingDetail with the lot id. The recyclerView field is set in onCreateView and is used by
 * both list callbacks.
 */
package com.hikvision.park.main.parkinglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.detail.ParkingDetailFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

public class ParkingListFragment extends BaseMvpFragment<ParkingListPresenter>
        implements ParkingListContract.ParkingListView {

    private RecyclerView recyclerView;

    /**
     * Index of the chosen tab: 0 is distance and 1 is free spaces. It is kept in a field so that a
     * rebuilt view, for example when the list comes back from the back stack, selects the same tab
     * again.
     */
    private int selectedTabPosition;

    @Override
    public void showParkingList(List<ParkingInfo> parkingList) {
        // Sets up the layout manager and divider, then wraps the row adapter in an EmptyWrapper so
        // that an empty list shows the no-nearby-parks message instead of rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0,
                getResources().getColor(R.color.navigation_divider_line_color)));
        // Rows are bound from the presenter's own list object; tab changes sort that object in
        // place and then call refreshParkingList.
        CommonAdapter<ParkingInfo> commonAdapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.parking_list_item_layout, parkingList) {
            @Override
            protected void convert(ViewHolder holder, ParkingInfo parkingInfo, int position) {
                ComposeTextView composeTextView = holder.getView(R.id.parking_name_tv);
                composeTextView.setMText(parkingInfo.getParkingName());
                holder.setText(R.id.total_parking_space_num_value_tv, String.valueOf(parkingInfo.getTotalParkingSpaceNum()));
                // The free-space count is passed only when isOnline is 1; for any other value null
                // is passed instead of a number.
                holder.setText(R.id.left_parking_space_num_value_tv, parkingInfo.getIsOnline() == 1 ?
                        String.valueOf(parkingInfo.getLeftParkingSpaceNum()) : null);
                holder.setText(R.id.distance_tv, DistanceConverter.m2km(getResources(), parkingInfo.getDistance()));
                // Each tag icon is visible only when its flag equals exactly 1.
                holder.setVisible(R.id.coupon_tag_iv, parkingInfo.getHasCoupon() == 1);
                holder.setVisible(R.id.book_tag_iv, parkingInfo.getCanBeBooked() == 1);
                holder.setVisible(R.id.bag_tag_iv, parkingInfo.getCanBeBaged() == 1);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the presenter's list, which is the same object the adapter
                // draws, so it always matches the current sort order.
                presenter.onParkingItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper(commonAdapter);
        // Inflated against recyclerView to get its layout parameters but not attached here,
        // because the wrapper decides when to show it.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recyclerView,
                                                                    false);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv))
                .setText(R.string.no_nearby_parks);
        emptyWrapper.setEmptyView(emptyView);
        recyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void showParkingDetail(Integer parkId) {
        // Replaces the list in ui_container with this lot's detail fragment and adds the swap to
        // the back stack, so Back restores the list.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ParkingDetailFragment parkingDetailFragment = new ParkingDetailFragment();
        Bundle args1 = new Bundle();
        args1.putInt("park_id", parkId);
        parkingDetailFragment.setArguments(args1);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ui_container, parkingDetailFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public ParkingListPresenter createPresenter() {
        return new ParkingListPresenter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments must hold the list that ParkingListActivity put there; the presenter
        // copies it and sorts it by distance.
        List<ParkingInfo> parkingInfoList = (List<ParkingInfo>) arguments.getSerializable("parking_info_list");
        presenter.setParkingList(parkingInfoList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_list, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.distance));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.left_parking_space_num));
        // The tab is selected before the listener is attached, so restoring the saved tab does not
        // ask the presenter to re-sort.
        tabLayout.getTabAt(selectedTabPosition).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabPosition = tab.getPosition();
                // Positions follow the addTab order above: 0 is distance and 1 is free spaces.
                if (tab.getPosition() == 0) {
                    presenter.onDistanceTabSelected();
                } else if (tab.getPosition() == 1) {
                    presenter.onSpaceTabSelected();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // showParkingList and refreshParkingList both use this field, so it must be set before
        // either runs.
        recyclerView = view.findViewById(R.id.parking_list_recycler_view);
        return view;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back when the list returns from the detail
        // screen.
        setToolbarTitle(getString(R.string.parking_list));
        super.onResume();
    }

    @Override
    public void refreshParkingList() {
        // Only redraws; the presenter has already sorted the bound list in place.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showEmptyState() {
        // Here the empty state is the loading dialog with an empty message, which hideLoading
        // dismisses.
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }
}
