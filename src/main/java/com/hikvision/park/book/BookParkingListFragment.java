/*
 * Shows parking lots in three tabs: bookable, collected and nearby. The presenter fills the list
 * once through showBookableParks, which builds the adapter over the shared parkingList. After
 * that, each tab change hides the list and asks the presenter for the matching set. That set
 * arrives through updateParkingList, which refills the same list and shows it again. Item taps and
 * the search menu go through the presenter, which calls back to open the detail or search page.
 */
package com.hikvision.park.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;

public class BookParkingListFragment extends BaseMvpFragment
        implements BookParkingListContract.ParkingListView {

    private TabLayout tabLayout;
    private RecyclerView parkingRecyclerView;
    /**
     * Backing list of the adapter. It is cleared and refilled in place so the adapter always reads
     * the same instance.
     */
    private ArrayList<ParkingInfo> parkingList;

    public BookParkingListPresenter buildPresenter() {
        return new BookParkingListPresenter(getActivity());
    }

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Enables the search menu item handled in onOptionsItemSelected.
        setHasOptionsMenu(true);
        parkingList = new ArrayList<>();
        View rootView = inflater.inflate(R.layout.fragment_book_parking, container, false);
        // Tabs are added in the order bookable, collected, nearby. Positions 0, 1 and 2 must stay
        // in step with the presenter's switchTab and with the distance check in the adapter.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // 添加标签页
        tabLayout.addTab(tabLayout.newTab().setText(R.string.book));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.has_collection));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.periphery));
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not call switchTab; the first list comes from showBookableParks instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The list stays hidden until updateParkingList runs. For the nearby tab with no
                // location yet, only the error toast appears and the list remains hidden.
                parkingList.clear();
                parkingRecyclerView.setVisibility(View.GONE);
                ((BookParkingListPresenter) presenter).switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        parkingRecyclerView = (RecyclerView) rootView.findViewById(R.id.parking_list_recycler_view);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置标题
        setToolbarTitle(getString(R.string.book_parking));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isEventProcessed = true;
        switch (item.getItemId()) {
            // The presenter supplies the located city, which is still null if locating has not
            // produced one.
            case R.id.search:
                // 搜索按钮点击事件处理
                ((BookParkingListPresenter) presenter).onSearchClick();
                break;
            default:
                isEventProcessed = false;
                break;
        }
        return isEventProcessed;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showBookableParks(ArrayList<ParkingInfo> parks) {
        // Reached once per presenter, from its first load. It copies the parks into the shared
        // list and creates the layout manager, divider and adapter that later updates reuse.
        parkingList.clear();
        parkingList.addAll(parks);
        parkingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        parkingRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0,
                2, getResources().getColor(R.color.navigation_divider_line_color)));
        CommonAdapter<ParkingInfo> commonAdapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.book_parking_list_item_layout, parkingList) {
            @Override
            protected void convert(ViewHolder viewHolder, final ParkingInfo parkingInfo, int position) {
                ((ComposeTextView) viewHolder.getView(R.id.parking_name_tv)).setMText(parkingInfo.getParkingName());
                // Remaining bookable spaces are written only when the server sent a value;
                // otherwise the recycled item keeps its previous text.
                if (parkingInfo.getLeftBookSpaceNum() != null) {
                    viewHolder.setText(R.id.can_book_berth_number,
                            String.valueOf(parkingInfo.getLeftBookSpaceNum()));
                }
                String distanceString = DistanceConverter.m2km(getResources(), parkingInfo.getDistance());
                viewHolder.setText(R.id.distance_tv, distanceString);
                // A flag equal to 1 shows the matching tag icon; any other value hides it.
                viewHolder.setVisible(R.id.coupon_tag_iv, parkingInfo.getHasCoupon() == 1);
                viewHolder.setVisible(R.id.book_tag_iv, parkingInfo.getCanBeBooked() == 1);
                viewHolder.setVisible(R.id.bag_tag_iv, parkingInfo.getCanBeBaged() == 1);
                // Distance is shown only on the nearby tab, position 2. It is checked at bind
                // time, so the refresh after a tab switch applies it.
                boolean isShowDistance = tabLayout.getSelectedTabPosition() == 2;
                viewHolder.setVisible(R.id.distance_tv, isShowDistance);
            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Looks up the park by adapter position in the shared list and lets the presenter
                // decide what to open.
                Integer parkId = parkingList.get(position).getParkId();
                ((BookParkingListPresenter) presenter).onParkClick(parkId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The wrapper shows the no-bookable-parks message when the list is empty.
        EmptyWrapper<ParkingInfo> emptyWrapper = new EmptyWrapper<>(commonAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, parkingRecyclerView, false);
        TextView emptyTipTextView = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTextView.setText(R.string.no_parks_can_book);
        emptyWrapper.setEmptyView(emptyView);
        parkingRecyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void updateParkingList(ArrayList<ParkingInfo> parkingList) {
        // 列表适配器尚未设置时不更新
        if (parkingRecyclerView.getAdapter() != null) {
            this.parkingList.clear();
            this.parkingList.addAll(parkingList);
            // Makes the list visible again after onTabSelected hid it, then refreshes the wrapper,
            // which reads the same shared list.
            parkingRecyclerView.setVisibility(View.VISIBLE);
            parkingRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showLocationError() {
        ToastUtils.showShortToast(getActivity(), R.string.location_fail, false);
    }

    @Override
    public void openParkingDetail(Integer parkId) {
        Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
        intent.putExtra("park_id", parkId);
        startActivity(intent);
    }

    @Override
    public void openSearch(String city) {
        Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
        searchIntent.putExtra("locate_city", city);
        searchIntent.putExtra("business_type", 2);
        startActivity(searchIntent);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before each request to show a loading indicator.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        // Server failures and a missing network connection get different toasts.
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }
}
