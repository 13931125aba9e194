/*
 * Shows parks that can be booked in a RecyclerView and turns BookParkingListPresenter callbacks
 * into screen changes. showBookParkingList builds the adapter chain around the fragment's own
 * parkingInfos list. updateParkingList later refreshes that same list in place and only notifies
 * the adapter. A tap on the search menu item goes to the presenter's openSearch. navigateToSearch
 * and navigateToParkingDetail start SearchActivity and ParkingDetailActivity with their extras.
 * Loading and error callbacks map to the base loading dialog and short toasts.
 */
package com.hikvision.park.bookparking;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.main.search.SearchActivity;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;

/**
 * 预约停车车场列表fragment
 *
 */
public class BookParkingListFragment extends BaseMvpFragment implements
        BookParkingListContract.ParkingListView {

    RecyclerView recyclerView;
    TabLayout tabLayout;
    /**
     * The adapter from showBookParkingList is backed by this list, so it is always refilled in
     * place and never reassigned. It is created in onCreateView, so no list callback may run
     * before the view exists.
     */
    ArrayList<ParkingInfo> parkingInfos;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Returns the concrete presenter type. The cast in onOptionsItemSelected holds only while
     * mPresenter is this BookParkingListPresenter.
     */
    public BookParkingListPresenter buildPresenter() {
        return new BookParkingListPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        parkingInfos = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_book_parking, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.a(tabLayout.a().c(R.string.book));
        tabLayout.a(tabLayout.a().c(R.string.has_collection));
        tabLayout.a(tabLayout.a().c(R.string.periphery));
        tabLayout.a(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.parking_list_recycler_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // set toolbar title
        setToolBarTitle(getString(R.string.book_parking));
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes whatever items the menu already holds, so the toolbar shows only the action from
        // R.menu.search.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Returns true only for the search item. Returning false lets the activity or other
        // fragments handle any other item.
        switch (item.getItemId()) {
            case R.id.search:
                ((BookParkingListPresenter) mPresenter).openSearch();
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void updateParkingList(ArrayList<ParkingInfo> parkingInfos) {
        // If showBookParkingList has not yet set an adapter, the update is dropped. Otherwise the
        // shared list is swapped in place and the wrapper notified: for example, 5 old parks
        // become the 3 new ones without rebuilding the adapter.
        if (recyclerView.getAdapter() != null) {
            this.parkingInfos.clear();
            this.parkingInfos.addAll(parkingInfos);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void navigateToParkingDetail(Integer parkId) {
        Intent intent = new Intent(getActivity(), ParkingDetailActivity.class);
        // The id goes under the "park_id" extra. As an Integer it may be null, and a null is
        // passed through unchanged.
        intent.putExtra("park_id", parkId);
        startActivity(intent);
    }

    @Override
    public void showLocationError() {
        ToastUtils.showShortToast(getActivity(), R.string.location_fail, false);
    }

    @Override
    public void showBookParkingList(ArrayList<ParkingInfo> parkingInfos) {
        // Copies into the existing list instead of keeping the argument, so later
        // updateParkingList calls change the very list this adapter holds.
        this.parkingInfos.clear();
        this.parkingInfos.addAll(parkingInfos);
        // Each call builds a new layout manager, divider and adapter chain. updateParkingList can
        // only swap data after this has run at least once.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.a(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.navigation_divider_line_color)));
        // The adapter gets the item layout and this.parkingInfos, and its click listener is given
        // this fragment.
        com.d.a.a.a_2 adapter = new BookParkingAdapter(this, getActivity(),R.layout.book_parking_list_item_layout, this.parkingInfos);
        adapter.a(new BookParkingItemClickListener(this));
        com.d.a.a.c.a_2 headerAndFooterWrapper = new com.d.a.a.c.a_2<ParkingInfo>(adapter);
        // Inflated against recyclerView with attachToRoot false, so it takes the list's layout
        // params without being added to it. Its text says no parks can be booked.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recyclerView, false);
        TextView emptyViewTV = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyViewTV.setText(R.string.no_parks_can_book);
        headerAndFooterWrapper.a(emptyView);
        recyclerView.setAdapter(headerAndFooterWrapper);
    }

    @Override
    public void navigateToSearch(String currentCity) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("locate_city", currentCity);
        // Entry type 1 and the current city are passed as extras for SearchActivity.
        intent.putExtra("enter_type", 1);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showServerOrNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkNotConnected() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showApiError(String message) {
        // Shows the API's own message as given, unlike the fixed string resources used by the
        // other error callbacks.
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
