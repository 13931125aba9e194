/*
 * Shows parking lots near a chosen destination. onCreate reads the destination, the located city
 * and the business type from the arguments. onResume asks the presenter to search; the presenter
 * calls showEmptyState before the request and showResults with the returned list. Tapping a lot
 * replaces this fragment with its detail fragment on the back stack, and tapping the search hint
 * reopens the search screen and finishes this activity. The error and loading callbacks turn
 * presenter states into toasts and the loading dialog.
 */
package com.hikvision.park.search.result;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DistanceConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.detail.ParkingDetailFragment;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

public class SearchParkingResultFragment extends BaseMvpFragment<SearchParkingResultPresenter>
        implements SearchParkingResultContract.SearchResultView {

    /**
     * 要搜索的位置
     */
    private DestinationInfo searchElement;
    /**
     * 当前定位到的城市
     */
    private String locateCity;
    /**
     * Passed on to the presenter's search and to a reopened search screen; it is 0 when the
     * argument is missing.
     */
    private int businessType;
    private RecyclerView resultRecycler;

    @Override
    public SearchParkingResultPresenter createPresenter() {
        return new SearchParkingResultPresenter(getActivity());
    }

    @Override
    public void showResults(List<ParkingInfo> results) {
        resultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // showResults runs after every search, which happens on each resume, so the divider is
        // added only when none exists; otherwise dividers would stack each time this screen comes
        // back.
        if (resultRecycler.getItemDecorationCount() == 0) {
            resultRecycler.addItemDecoration(new RecyclerViewDivider(
                    getActivity(), LinearLayoutManager.HORIZONTAL, 2,
                    getResources().getColor(R.color.navigation_divider_line_color)));
        }
        CommonAdapter<ParkingInfo> adapter = new CommonAdapter<ParkingInfo>(
                getActivity(), R.layout.book_parking_list_item_layout, results) {
            @Override
            protected void convert(ViewHolder holder, ParkingInfo parkingInfo, int position) {
                ComposeTextView parkNameTv = holder.getView(R.id.parking_name_tv);
                parkNameTv.setMText(parkingInfo.getParkingName());
                // When the count is null, the text view is cleared.
                if (parkingInfo.getLeftBookSpaceNum() != null) {
                    holder.setText(R.id.can_book_berth_number,
                            String.valueOf(parkingInfo.getLeftBookSpaceNum()));
                } else {
                    holder.setText(R.id.can_book_berth_number, "");
                }
                holder.setText(R.id.distance_tv, DistanceConverter.m2km(getResources(),
                        parkingInfo.getDistance()));
                // Each tag icon is shown only when its flag equals 1, and any other value hides
                // it.
                holder.setVisible(R.id.coupon_tag_iv, parkingInfo.getHasCoupon() == 1);
                holder.setVisible(R.id.book_tag_iv, parkingInfo.getCanBeBooked() == 1);
                holder.setVisible(R.id.bag_tag_iv, parkingInfo.getCanBeBaged() == 1);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the lot's detail in the activity's ui_container. Adding the transaction to
                // the back stack lets Back return to this list, and its onResume then runs the
                // search again.
                Integer parkId = results.get(position).getParkId();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ParkingDetailFragment parkingDetailFragment = new ParkingDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("park_id", parkId);
                parkingDetailFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ui_container, parkingDetailFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // EmptyWrapper shows the inflated tip view instead of rows when results is empty.
        // Inflating against the recycler without attaching gives the tip its layout params.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        View noMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.empty_view, resultRecycler, false);
        TextView emptyTipTv = noMoreView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_bookable_parking_nearby);
        emptyWrapper.setEmptyView(noMoreView);
        resultRecycler.setAdapter(emptyWrapper);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this right before its request, so here it shows the loading dialog
        // with empty text; hideLoading dismisses it.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing destination shows an error toast and finishes the activity, but the rest of
        // onCreate still runs.
        searchElement = (DestinationInfo) bundle.getSerializable("location_search");
        if (null == searchElement) {
            PLog.e("SearchElement is null");
            ToastUtils.showShortToast(getActivity(), R.string.location_search_error, false);
            getActivity().finish();
        }
        locateCity = (String) bundle.get("locate_city");
        // Falls back to the city stored in the user session when the caller passed none.
        if (TextUtils.isEmpty(locateCity)) {
            locateCity = UserSession.load(getActivity()).getLocateCity();
        }
        businessType = bundle.getInt("business_type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_search, container, false);
        TextView searchInputHint = view.findViewById(R.id.search_input_hint_tv);
        // The hint shows the searched place's name, so the user sees what the list was found for.
        if (searchElement != null) {
            searchInputHint.setText(searchElement.getDestName());
        }
        FrameLayout searchInputFl = view.findViewById(R.id.search_input_hint_fl);
        searchInputFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new search screen with the same city and business type and closes this
                // one, so a new search replaces this result screen instead of stacking on top of
                // it.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("locate_city", locateCity);
                intent.putExtra("business_type", businessType);
                startActivity(intent);
                getActivity().finish();
            }
        });
        resultRecycler = view.findViewById(R.id.parking_list_recycler_view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Searching in onResume rather than onCreate refreshes the list each time the fragment
        // comes back into view, e.g. after Back from a detail page.
        initToolbar();
        presenter.searchParking(searchElement, businessType);
    }
}
