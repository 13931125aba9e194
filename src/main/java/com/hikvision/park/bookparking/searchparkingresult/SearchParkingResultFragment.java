/*
 * Lists parks found for a search destination. onCreate takes the SearchElement and a city from the
 * fragment arguments, and finishes the activity if the element is missing. onCreateView shows the
 * destination name and wires the back button and search box to listeners holding this fragment.
 * Each onResume asks SearchParkingResultPresenter to load parks for the element. showParkingList
 * then builds the list, its item click listener and an empty view. Loading and error callbacks map
 * to the base dialog and toasts.
 */
package com.hikvision.park.bookparking.searchparkingresult;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cloud.api.GlobalVariables;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.SearchElement;
import com.hikvision.park.xiangshan.R;

import java.util.List;

import org.apache.log4j.Logger;

public class SearchParkingResultFragment extends BaseMvpFragment implements InvoiceContract.InvoiceView{
    private static final Logger logger = Logger.getLogger(SearchParkingResultFragment.class);

    /**
     * Null when the arguments lack "location_search". onCreateView and onResume both check it,
     * because the view is still built after onCreate finishes the activity.
     */
    private SearchElement searchElement;

    private RecyclerView recyclerView;

    /**
     * Resolved once in onCreate. It takes the argument first, then the globally located city, then
     * the R.string.beijing text.
     */
    private String locateCity;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Returns the concrete type. The cast in onResume holds only while mPresenter is this
     * SearchParkingResultPresenter.
     */
    public SearchParkingResultPresenter buildPresenter() {
        return new SearchParkingResultPresenter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        searchElement = (SearchElement) bundle.getSerializable("location_search");
        // Without an element there is nothing to search for, so the user gets a toast and the
        // activity is finished. The return skips the city lookup.
        if (searchElement == null) {
            logger.error("SearchElement is null");
            ToastUtils.showShortToast(getActivity(), R.string.location_search_error, false);
            getActivity().finish();
            return;
        }
        locateCity = (String) bundle.get("locate_city");
        // TextUtils.isEmpty treats null and "" alike. For example, with no "locate_city" argument
        // and no located city in GlobalVariables, locateCity ends up as the R.string.beijing text.
        if (TextUtils.isEmpty(locateCity)) {
            String city = GlobalVariables.getInstance(getActivity()).getLocateCity();
            if (TextUtils.isEmpty(city)) {
                locateCity = getString(R.string.beijing);
            } else {
                locateCity = city;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_search, container, false);
        TextView searchHintTv = (TextView) view.findViewById(R.id.search_input_hint_tv);
        // onCreate returns early when the element is missing, yet the view is still inflated, so
        // the hint is set only when an element exists.
        if (searchElement != null) {
            searchHintTv.setText(searchElement.getDestName());
        }
        ImageButton searchBackBtn = (ImageButton) view.findViewById(R.id.navigation_btn);
        FrameLayout searchInputHintFl = (FrameLayout) view.findViewById(R.id.search_input_hint_fl);
        searchBackBtn.setOnClickListener(new SearchNavigationClickListener(this));
        searchInputHintFl.setOnClickListener(new SearchBoxClickListener(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.parking_list_recycler_view);
        // The RecyclerViewDivider is created here once per view rather than in showParkingList,
        // which may run on every resume.
        recyclerView.a(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.navigation_divider_line_color)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from another activity, so the list reflects
        // the latest data. Skipped when onCreate found no element.
        if (searchElement != null) {
            ((SearchParkingResultPresenter) mPresenter).loadParkingList(searchElement);
        }
    }

    @Override
    public void showParkingList(List<ParkingInfo> parkingList) {
        // A new layout manager, adapter and wrapper are built on every call.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        com.d.a.a.a_2 adapter = new SearchResultAdapter(this, getActivity(),
                R.layout.book_parking_list_item_layout, parkingList);
        // The click listener is given the same list object that the adapter displays.
        adapter.a(new ParkingItemClickListener(this, parkingList));
        com.d.a.a.c.a_2 headerAndFooterWrapper = new com.d.a.a.c.a_2<ParkingInfo>(adapter);
        // Inflated with attachToRoot false, so it takes the list's layout params without being
        // added to it. Its text says no nearby parks were found.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recyclerView, false);
        TextView emptyViewTV = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyViewTV.setText(R.string.no_nearby_parks);
        headerAndFooterWrapper.a(emptyView);
        recyclerView.setAdapter(headerAndFooterWrapper);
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
        ToastUtils.showShortToast(getActivity(), message, false);
    }
}
