/*
 * Parking-lot detail screen that acts as the view in a presenter pairing. User input goes to
 * ParkingDetailPresenter as clicks and menu actions, and the presenter's outcomes come back
 * through the ParkingDetailView callbacks as toasts, dialogs, a picture pager or new activities.
 * onCreate hands the park id to the presenter and starts a LocationService, which is stopped in
 * onPause and restarted in onResume. onCreateView creates the data binding that the picture and
 * indicator code depends on, so those callbacks are only usable once the view exists. Choosing a
 * package in a picker dialog launches the bag or book order screen with the lot and package
 * details.
 */
package com.hikvision.park.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.base.ViewPageAdapter;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.bag.BagOrderCreateActivity;
import com.hikvision.park.book.BookOrderCreateActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.common.navigation.NavigationHelper;
import com.hikvision.park.common.third.map.LocationService;
import com.hikvision.park.coupon.ParkingLotCouponListActivity;
import com.hikvision.park.databinding.FragmentParkingDetailBinding;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingDetailFragment extends BaseMvpFragment
        implements ParkingDetailContract.ParkingDetailView {

    /**
     * Assigned in onCreateView; showParkingPictures and addPageIndicators dereference it, so they
     * need the view to have been created.
     */
    private FragmentParkingDetailBinding binding;
    /**
     * Its last known fix is read synchronously by navigateToParking, so navigation depends on a
     * fix having been stored earlier.
     */
    private LocationService locationProvider;

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showEmptyState() {
        // The empty state is shown as the loading indicator with a blank message.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(),
                R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(),
                R.string.network_not_connected, false);
    }

    @Override
    public BasePresenter createPresenter() {
        return createDetailPresenter();
    }

    public ParkingDetailPresenter createDetailPresenter() {
        return new ParkingDetailPresenter(getActivity());
    }

    @Override
    public void showParkingNotOperating() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_lot_not_operating, false);
    }

    @Override
    public void showBagNotSupported() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_lot_not_support_bag, false);
    }

    @Override
    public void showBagPackageNotConfigured() {
        ToastUtils.showShortToast(getActivity(), R.string.bag_package_not_config, false);
    }

    @Override
    public void showBagPackageDialog(final ParkingInfo info, final List<BasePackage> packages) {
        // The 1 passed here marks the bag variant of the picker; the book picker below passes 2
        // with otherwise the same arguments.
        PackagePickerDialog dialog = new PackagePickerDialog(getActivity(), info.getParkId(),
                1, getString(R.string.do_bag), packages, getChildFragmentManager(), null);
        dialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int position) {
                // The position indexes the same list that was handed to the dialog, so it maps
                // directly to the chosen package.
                BasePackage bp = packages.get(position);
                startBagOrderCreate(info, bp);
            }
        });
        dialog.show();
    }

    @Override
    public void showNoCoupon() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_lot_no_coupon, false);
    }

    @Override
    public void showBookNotSupported() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_lot_not_support_book, false);
    }

    @Override
    public void showBookPackageDialog(final ParkingInfo info, final List<BasePackage> packages) {
        PackagePickerDialog dialog = new PackagePickerDialog(getActivity(), info.getParkId(),
                2, getString(R.string.book_parking_space), packages, getChildFragmentManager(), null);
        dialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int position) {
                BasePackage bp = packages.get(position);
                startBookOrderCreate(info, bp);
            }
        });
        dialog.show();
    }

    @Override
    public void showBindPlateFirst() {
        ToastUtils.showShortToast(getActivity(), R.string.bind_plate_first, false);
    }

    @Override
    public void showParkingOffline() {
        ToastUtils.showShortToast(getActivity(), R.string.parking_lot_offline, false);
    }

    @Override
    public void showCollectSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.collect_success, true);
    }

    @Override
    public void showCollectCanceled() {
        ToastUtils.showShortToast(getActivity(), R.string.collect_canceled, true);
    }

    @Override
    public void navigateToParking(String parkingName,
                                  String parkingLatitude,
                                  String parkingLongitude) {
        // The location request is asynchronous, and the next line reads whatever fix was stored
        // before it. When no fix exists yet, the method logs and returns without starting
        // navigation.
        locationProvider.requestLocation();
        LatLng locationLatLng = locationProvider.getLastLatLng();
        if (locationLatLng == null) {
            PLog.e("Location provider latlng is null");
            return;
        }
        // Double.valueOf throws NumberFormatException for a non-numeric coordinate string, and it
        // throws NullPointerException for a null one.
        LatLng parkingLatLng = new LatLng(
                Double.valueOf(parkingLatitude), Double.valueOf(parkingLongitude));
        NavigationHelper.startNavigation(getActivity(),
                getString(R.string.self_location), locationLatLng.latitude, locationLatLng.longitude,
                parkingName, parkingLatLng.latitude, parkingLatLng.longitude);
    }

    @Override
    public void showShareDialog(Integer parkId, String parkName) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        // share_type 1 together with park_id and park_name tell ShareDialog what to share.
        bundle.putInt("share_type", 1);
        bundle.putInt("park_id", parkId);
        bundle.putString("park_name", parkName);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showParkingPictures(ParkingDetailState detailState) {
        ArrayList<View> draweeViewList = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        List<String> pictures = detailState.getPictures();
        int count = 0;
        // Each picture URL becomes one pager page. With a null or empty list a single placeholder
        // page with no image is shown and count stays 0, which skips the indicators and the page
        // listener.
        if(pictures != null && pictures.size() > 0) {
            count = pictures.size();
            for (int i = 0; i < count; i++) {
                SimpleDraweeView draweeView = (SimpleDraweeView) layoutInflater.inflate(
                        R.layout.parking_pic_simple_drawee_view, null);
                String pictureUrl = detailState.getPictures().get(i);
                draweeView.setImageURI(Uri.parse(pictureUrl));
                draweeViewList.add(draweeView);
            }
        } else {
            SimpleDraweeView draweeView = (SimpleDraweeView) layoutInflater.inflate(
                    R.layout.parking_pic_simple_drawee_view, null);
            draweeViewList.add(draweeView);
        }

        final ViewPageAdapter pictureAdapter = new ViewPageAdapter(draweeViewList);
        binding.pager.setAdapter(pictureAdapter);
        // For example, 3 URLs give 3 pages and 3 dots, and selecting page 2 highlights dot index 2
        // and resets the others, because the adapter count equals count.
        if (count > 0) {
            final ImageView[] pageIndicators = new ImageView[count];
            addPageIndicators(pageIndicators);
            binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int offset) {
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < pictureAdapter.getCount(); i++) {
                        if (i == position) {
                            pageIndicators[i].setImageResource(
                                    R.drawable.shape_page_circle_indicator_selected);
                        } else {
                            pageIndicators[i].setImageResource(
                                    R.drawable.shape_page_circle_indicator_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // The state is bound after the pager is set up, so the text fields and pictures come from
        // the same object.
        binding.setDetailInfo(detailState);
    }

    @Override
    public void openDisplayLocation(Double latitude, Double longitude) {
        Intent intent = new Intent(getActivity(), DisplayLocationActivity.class);
        // These keys match the ones DisplayLocationActivity reads with getDoubleExtra.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    @Override
    public void openCouponList(Integer parkId) {
        Intent intent = new Intent(getActivity(), ParkingLotCouponListActivity.class);
        intent.putExtra("park_id", parkId);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 设置fragment menu */
        setHasOptionsMenu(true);

        /* 获取截取传过来的停车场ID */
        Bundle bundle = getArguments();
        // getInt yields 0 when park_id is missing, and the presenter is given that id before any
        // click can reach it.
        Integer parkId = bundle.getInt("park_id");
        ((ParkingDetailPresenter) presenter).setParkId(parkId.intValue());

        /* 定位服务 */
        locationProvider = new LocationService();
        // Location updates start here so a fix may already exist when the user asks for
        // navigation.
        locationProvider.init(getActivity());
        locationProvider.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps share as the only menu item, without entries contributed earlier.
        menu.clear();
        inflater.inflate(R.menu.share, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_parking_detail, container, false);
        // Fails at once with a clear message rather than with a NullPointerException later at the
        // first binding access.
        if (binding == null) {
            throw new RuntimeException("Data binding inflate return null!");
        }

        /* 初始化页面上的点击事件 */
        binding.shareIcon.setOnClickListener(new View.OnClickListener() {
            // Each listener below only forwards a click to one presenter action and keeps no state
            // here; this one sends shareIcon clicks to toggleCollect.
            @Override
            public void onClick(View view) {
                ((ParkingDetailPresenter) presenter).toggleCollect();
            }
        });
        // feeText clicks ask the presenter to show the lot on the map.
        binding.feeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingDetailPresenter) presenter).showOnMap();
            }
        });
        // backButton clicks start route navigation to the lot through the presenter.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingDetailPresenter) presenter).navigateToPark();
            }
        });
        // emptyFrame clicks go to the coupon action.
        binding.emptyFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingDetailPresenter) presenter).chooseCoupon();
            }
        });
        // contentFrame clicks go to the bag action.
        binding.contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingDetailPresenter) presenter).bagSpace();
            }
        });
        // bottomFrame clicks go to the book action.
        binding.bottomFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParkingDetailPresenter) presenter).bookSpace();
            }
        });

        // An empty state gives the layout's bindings a non-null object to read before the
        // presenter delivers real data.
        binding.setDetailInfo(new ParkingDetailState());
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The share menu item goes through the presenter instead of opening the dialog
            // directly.
            case R.id.share:
                ((ParkingDetailPresenter) presenter).openParkPage();
                return true;
        }
        return false;
    }

    private void startBagOrderCreate(ParkingInfo info, BasePackage bp) {
        // Lot and package fields are nested in a bundle under bag_order_create_bundle; the book
        // variant below uses the same inner keys under book_order_create_bundle.
        Intent intent = new Intent(getActivity(), BagOrderCreateActivity.class);
        Bundle bagOrderCreateBundle = new Bundle();
        bagOrderCreateBundle.putInt("parking_id", info.getParkId());
        bagOrderCreateBundle.putString("parking_name", info.getParkingName());
        bagOrderCreateBundle.putString("parking_addr", info.getParkingAddr());
        bagOrderCreateBundle.putInt("duration", bp.getDuration());
        bagOrderCreateBundle.putInt("price", bp.getPrice());
        intent.putExtra("bag_order_create_bundle", bagOrderCreateBundle);
        startActivity(intent);
    }

    private void startBookOrderCreate(ParkingInfo info, BasePackage bp) {
        Intent intent = new Intent(getActivity(), BookOrderCreateActivity.class);
        Bundle bagOrderCreateBundle = new Bundle();
        bagOrderCreateBundle.putInt("parking_id", info.getParkId());
        bagOrderCreateBundle.putString("parking_name", info.getParkingName());
        bagOrderCreateBundle.putString("parking_addr", info.getParkingAddr());
        bagOrderCreateBundle.putInt("duration", bp.getDuration());
        bagOrderCreateBundle.putInt("price", bp.getPrice());
        intent.putExtra("book_order_create_bundle", bagOrderCreateBundle);
        startActivity(intent);
    }

    private void addPageIndicators(ImageView[] pageIndicators) {
        // Removing old dots first keeps their number equal to the page count when pictures are
        // shown again.
        binding.ruleLayout.removeAllViews();
        for (int i = 0; i < pageIndicators.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dot is 6 dp converted to pixels, while setMargins takes raw pixels, so the 6 px
            // side gaps do not scale with density.
            int indicatorSize = DensityUtils.dp2px(getResources(), 6);
            params.width = indicatorSize;
            params.height = indicatorSize;
            params.setMargins(6, 0, 6, 0);
            imageView.setLayoutParams(params);
            // Dot 0 starts selected to match the pager's initial page, and later changes come from
            // the page listener.
            if (i == 0) {
                imageView.setImageResource(R.drawable.shape_page_circle_indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.shape_page_circle_indicator_normal);
            }
            // Filling the caller's array lets the page listener reach each dot by page index.
            pageIndicators[i] = imageView;
            binding.ruleLayout.addView(imageView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the screen is not visible and resume in onResume.
        locationProvider.stop();
    }

    @Override
    public void onResume() {
        // The title is set before super.onResume, and location is restarted so a fix can be ready
        // for navigation.
        setToolbarTitle(getString(R.string.parking_detail));
        locationProvider.start();
        super.onResume();
    }
}
