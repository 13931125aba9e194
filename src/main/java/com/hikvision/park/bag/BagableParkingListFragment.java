/*
 * Lists the lots that offer monthly packages and lets the user start a purchase. onResume asks
 * BagableParkingPresenter for the list, a tapped row asks it for that lot's packages, and the
 * chosen package opens BagOrderCreateActivity. Row positions go straight to the presenter, which
 * indexes the same list it handed to showParkingList. No plate is sent to the order screen, so it
 * falls back to the account's default plate.
 */
package com.hikvision.park.bag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * 包月车场列表页面
 */
public class BagableParkingListFragment extends BaseMvpFragment<BagableParkingPresenter>
        implements BagableParkingContract.BagableParkingListView{

    private RecyclerView parkingRecyclerView;
    /**
     * Footer view for LoadMoreWrapper; it only ever shows the no-more text.
     */
    private View loadMoreView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bagable_parking_list, container, false);
        parkingRecyclerView = (RecyclerView) root.findViewById(R.id.bagable_parking_list_recycler_view);
        parkingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        parkingRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager
                .HORIZONTAL, 1,
                getResources().getColor(R.color.navigation_divider_line_color)));
        return root;
    }

    @Override
    public void showParkingList(final List<ParkingInfo> parkingInfoList) {
        // The adapter is rebuilt each time the list arrives. It is wrapped first in EmptyWrapper,
        // which shows the no-lots message for an empty list, and then in LoadMoreWrapper with a
        // fixed no-more footer.
        CommonAdapter adapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.bagable_parking_list_item_layout, parkingInfoList) {
            @Override
            protected void convert(ViewHolder holder, ParkingInfo parkingInfo, int position) {
                holder.setText(R.id.parking_name_tv, parkingInfo.getParkingName());
                // An empty address becomes a single space, so the address row never gets empty
                // text.
                String parkingAddr = TextUtils.isEmpty(parkingInfo.getParkingAddr()) ? " " :
                        parkingInfo.getParkingAddr();
                holder.setText(R.id.parking_address_tv, parkingAddr);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position is used as an index into the presenter's stored list, which
                // is the same list shown here.
                presenter.loadParkingPackages(i);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                parkingRecyclerView, false);
        TextView emptyTipTv = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_bagable_parking);
        emptyWrapper.setEmptyView(emptyView);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        TextView loadMoreTv = (TextView) loadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        parkingRecyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showPackages(final List<BasePackage> packages, final ParkingInfo parkingInfo) {
        // The lot id and the package list go into the picker; picking an entry moves on to order
        // confirmation with that package.
        final PackagePickerDialog dialog = new PackagePickerDialog(getActivity(), parkingInfo.getParkId(),
                1, getString(R.string.do_bag), packages, getChildFragmentManager(), null);
        dialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int idx) {
                BasePackage pkg = packages.get(idx);
                navigateToOrderCreate(pkg, parkingInfo);
            }
        });
        dialog.show();
    }

    /**
     * Builds the bundle under the keys BagOrderCreateFragment reads in onCreate. Duration and
     * price come from the package and must be positive, or that fragment throws. No plate_no or
     * plate_color is set.
     */
    private void navigateToOrderCreate(BasePackage bagPackage, ParkingInfo parkingInfo) {
        Intent intent = new Intent(getActivity(), BagOrderCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("parking_id", parkingInfo.getParkId());
        bundle.putString("parking_name", parkingInfo.getParkingName());
        bundle.putString("parking_addr", parkingInfo.getParkingAddr());
        bundle.putInt("duration", bagPackage.getDuration());
        bundle.putInt("price", bagPackage.getPrice());
        intent.putExtra("bag_order_create_bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showNoParking() {
        // Also used when the user has no default plate, or when the tapped lot has no packages.
        ToastUtils.showShortToast(getActivity(), R.string.bag_package_not_config, false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before each request, so it shows a loading indicator.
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
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.do_bag));
        // The adapter is set only by showParkingList, so the list is fetched on each resume until
        // one load succeeds, and never again for this view after that.
        if (parkingRecyclerView.getAdapter() == null) {
            presenter.loadParkingList();
        }
    }

    @Override
    public BagableParkingPresenter createPresenter() {
        return new BagableParkingPresenter(getActivity());
    }
}
