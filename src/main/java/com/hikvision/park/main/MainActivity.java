/*
 * Shows a map of nearby parking lots with a swipeable info pager and keeps the map markers and
 * pager pages in step. MapOperator reports map taps, map moves, marker taps and resolved addresses
 * back here. A map move reverse-geocodes the new center and asks NearbyParkPresenter for the parks
 * around it. The presenter answers through MainView: showParkInfoList rebuilds all markers, each
 * carrying a Bundle of park data, and updateParkMarkers changes only their icons and counts.
 * MapOperator tracks the selected marker, and its Bundle is the shared state read whenever an icon
 * is switched between selected and normal. Pager buttons either call the presenter or open the
 * detail, coupon, bag and book screens.
 */
package com.hikvision.park.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cloud.api.UserSession;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.InfinitePagerAdapter;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.InfiniteViewPager;
import com.hikvision.park.bag.BagOrderCreateActivity;
import com.hikvision.park.book.BookOrderCreateActivity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.common.third.map.MapCallback;
import com.hikvision.park.common.third.map.MapOperator;
import com.hikvision.park.common.third.map.MapPresenter;
import com.hikvision.park.coupon.ParkingLotCouponListActivity;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.main.parkinglist.ParkingListActivity;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for nearby park lot map display. User can manipulate the map here.
 *
 */

public class MainActivity extends BaseMvpActivity implements MapCallback, ParkInfoViewPagerAdapter.ParkInfoClickListener,
        MainContract.MainView {

    /**
     * Request code for SearchActivity. onActivityResult reads the result only when this code
     * returns with RESULT_OK.
     */
    private static final int SEARCH_REQ_CODE = 100;

    /**
     * initData calls bindMapView on it, so initVariables must have set it before initData runs.
     * Every map operation and marker lookup below goes through it.
     */
    private MapOperator mapManager;
    /**
     * Represented the selected location of search destination.
     */
    private LatLng searchLatLng;

    /**
     * Holds the last city from reverse geocoding. showSearch falls back to the city saved in
     * UserSession while this is still empty.
     */
    private String cityName;

    private TextView locationTextView;

    /**
     * Stays null until the first park list arrives, which is why hideParkInfoPager and
     * showParkInfoPage check it.
     */
    private InfiniteViewPager parkInfoPager;

    /**
     * Null until initParkInfoPager runs. Whether it is null decides if showParkInfoList builds the
     * pager or only refreshes it.
     */
    private InfinitePagerAdapter parkInfoAdapter;

    /**
     * Built by initSlideAnimation inside initParkInfoPager, so it exists whenever parkInfoPager is
     * non-null.
     */
    private TranslateAnimation slideInAnimation;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is inflated first because the findViewById calls that follow need it.
        setContentView(R.layout.activity_main);
        initToolbar();
        locationTextView = (TextView) findViewById(R.id.pole_location_tv);

        MapView mapView = (MapView) findViewById(R.id.mapview);
        mapManager.bindMapView(mapView);
    }

    @Override
    protected void loadData() {
    }

    public NearbyParkPresenter createPresenter() {
        return new NearbyParkPresenter(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initVariables() {
        // Location starts as soon as the map operator exists. onPause and onResume later pause and
        // resume these updates.
        mapManager = MapPresenter.create(this);
        mapManager.startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SEARCH_REQ_CODE && resultCode == Activity.RESULT_OK) {
            DestinationInfo destinationInfo
                    = (DestinationInfo) data.getSerializableExtra("search_element");
            if (destinationInfo != null) {
                // Latitude and longitude arrive as strings, and Double.valueOf throws on a
                // non-numeric one. The point is only stored here; onResume, which Android calls
                // after this result, centers the map on it.
                searchLatLng = new LatLng(Double.valueOf(destinationInfo.getLatitude()),
                        Double.valueOf(destinationInfo.getLongitude()));
            } else {
                PLog.e("Can not get search element");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
        // Location updates and the presenter's refresh timer stop while the activity is paused.
        // The timer is restarted in onResume.
        mapManager.pauseLocation();
        ((NearbyParkPresenter) presenter).stopRefreshTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapManager.onResume();
        mapManager.resumeLocation();
        // After a search, the map is centered on the chosen point once and the point is cleared,
        // so later resumes leave the view alone; this branch does not start the timer. Otherwise
        // the parks are refreshed at once only when a marker is selected, and the timer stopped in
        // onPause is restarted.
        if (searchLatLng != null) {
            mapManager.setCenter(searchLatLng.latitude, searchLatLng.longitude);
            searchLatLng = null;
        } else {
            if (mapManager.getSelectedMarkerInfo() != null) {
                ((NearbyParkPresenter) presenter).refreshNearbyParks();
            }
            ((NearbyParkPresenter) presenter).startRefreshTimer();
        }
    }

    public void showParkingList(View view) {
        ((NearbyParkPresenter) presenter).openParkingList();
    }

    public void showSearch(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        // The geocoded city may not be known yet, so the last saved locate city is used instead.
        if (TextUtils.isEmpty(cityName)) {
            cityName = UserSession.load(this).getLocateCity();
        }
        intent.putExtra("locate_city", cityName);
        // The chosen destination comes back in onActivityResult under SEARCH_REQ_CODE.
        startActivityForResult(intent, SEARCH_REQ_CODE);
    }

    public void showUserLocation(View view) {
        mapManager.moveToMyLocation();
    }

    public void exit(View view) {
        finish();
    }

    private void hideParkInfoPager() {
        if (parkInfoPager != null) {
            parkInfoPager.setVisibility(View.GONE);
        }
    }

    // MapCallback
    @Override
    public void onMapClick(double latitude, double longitude) {
        // Tapping empty map returns the selected marker to its normal icon and hides the pager.
        refreshMarkerIcons();
        hideParkInfoPager();
    }

    // MapCallback
    @Override
    public void onMapStatusChanged(double latitude, double longitude) {
        // Every map move resolves the address of the new center (answered in onAddressResolved),
        // clears the selection and the pager, and loads the parks around the new center.
        mapManager.reverseGeocode(latitude, longitude);
        hideParkInfoPager();
        refreshMarkerIcons();
        ((NearbyParkPresenter) presenter).loadNearbyParks(latitude, longitude);
    }

    // MapCallback
    @Override
    public void onLocationChanged(double latitude, double longitude) {
    }

    // MapCallback
    @Override
    public void onMarkerClick(Bundle markerInfo) {
        // The old selection is restored before the tapped marker is drawn as selected. The pager
        // then jumps to the list index that buildParkBundle stored in the marker's Bundle.
        refreshMarkerIcons();
        addMarkerFromBundle(markerInfo);
        showParkInfoPage(markerInfo.getInt("list_position"));
    }

    // MapCallback
    @Override
    public void onAddressResolved(String city, String addr) {
        if (locationTextView != null) {
            locationTextView.setText(addr);
        }
        // Kept so showSearch can pass it on. UserSession is written only when the city has
        // changed.
        cityName = city;
        // save city name in user session
        if (!TextUtils.equals(UserSession.load(this).getLocateCity(), city)) {
            UserSession.load(this).setLocateCity(city);
        }
    }

    // ParkInfoClickListener
    @Override
    public void onCouponClick(Integer parkId) {
        ((NearbyParkPresenter) presenter).onParkingSelected(parkId);
    }

    // ParkInfoClickListener
    @Override
    public void onBagClick(Integer parkId) {
        ((NearbyParkPresenter) presenter).loadPackagesForPlate(parkId);
    }

    // ParkInfoClickListener
    @Override
    public void onBookClick(Integer parkId) {
        ((NearbyParkPresenter) presenter).loadParkingDetail(parkId);
    }

    // ParkInfoClickListener
    @Override
    public void onDetailClick(Integer parkId) {
        Intent intent = new Intent(this, ParkingDetailActivity.class);
        // The park id is passed as an extra under the key park_id.
        intent.putExtra("park_id", parkId);
        startActivity(intent);
    }

    // ParkInfoClickListener
    @Override
    public void onNaviClick(Integer parkId) {
        // parkId is not used. Navigation goes to the marker MapOperator holds as selected, which
        // onMarkerClick and onPageSelected keep in step with the page on screen.
        this.mapManager.naviToSelected();
    }

    public BasePresenter initPresenter() {
        // Returns a NearbyParkPresenter, which the casts of presenter throughout this class depend
        // on.
        return createPresenter();
    }

    // MainView
    @Override
    public void showEmptyState() {
        // The empty state is shown as a loading dialog with no text.
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    // MainView
    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(this, msg, false);
    }

    // MainView
    @Override
    public void showServerError() {
        ToastUtils.showShortToast(this, R.string.server_or_network_error, false);
    }

    // MainView
    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(this, R.string.network_not_connected, false);
    }

    // MainView
    @Override
    public void showNoNearbyParks() {
        // The pager is refreshed and all markers are removed before the toast is shown.
        if (parkInfoAdapter != null) {
            parkInfoAdapter.notifyDataSetChanged();
        }
        mapManager.clearMarkers();
        ToastUtils.showShortToast(this, R.string.no_nearby_parks, false);
    }

    // MainView
    @Override
    public void showParkingOffline() {
        ToastUtils.showShortToast(this, getString(R.string.parking_lot_offline), false);
    }

    @Override
    public void showParkingNotOperating() {
        ToastUtils.showShortToast(this, getString(R.string.parking_lot_not_operating), false);
    }

    // MainView
    @Override
    public void showParkingList(ArrayList<ParkingInfo> parkingInfoList) {
        Intent intent = new Intent(this, ParkingListActivity.class);
        // The list goes through the Serializable overload of putExtra, which is why an ArrayList
        // is required here.
        intent.putExtra("parking_info_list", parkingInfoList);
        startActivity(intent);
    }

    // MainView
    @Override
    public void showCouponList(Integer parkId) {
        Intent intent = new Intent(this, ParkingLotCouponListActivity.class);
        intent.putExtra("park_id", parkId);
        startActivity(intent);
    }

    // MainView
    @Override
    public void showNoCoupon() {
        ToastUtils.showShortToast(this, getString(R.string.parking_lot_no_coupon), false);
    }

    // MainView
    @Override
    public void showBagNotSupported() {
        ToastUtils.showShortToast(this, getString(R.string.parking_lot_not_support_bag), false);
    }

    // MainView
    @Override
    public void showBagPackageNotConfigured() {
        ToastUtils.showShortToast(this, R.string.bag_package_not_config, false);
    }

    // MainView
    @Override
    public void showBookNotSupported() {
        ToastUtils.showShortToast(this, getString(R.string.parking_lot_not_support_book), false);
    }

    // MainView
    @Override
    public void showBagPackages(ParkingInfo parkingInfo,
            final List<BasePackage> packages) {
        // Picking an entry opens a bag order for the package at that index in packages.
        PackagePickerDialog pickerDialog = new PackagePickerDialog(this, parkingInfo.getParkId(),
                1, getString(R.string.do_bag), packages,
                getSupportFragmentManager(), null);
        pickerDialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int pos) {
                openBagOrder(parkingInfo, packages.get(pos));
            }
        });
        pickerDialog.show();
    }

    // MainView
    @Override
    public void showBookPackages(ParkingInfo parkingInfo, final List<BasePackage> packages) {
        // Same as showBagPackages, but picking an entry opens a booking order.
        PackagePickerDialog pickerDialog = new PackagePickerDialog(this, parkingInfo.getParkId(),
                2, getString(R.string.book_parking_space), packages,
                getSupportFragmentManager(), null);
        pickerDialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int pos) {
                openBookOrder(parkingInfo, packages.get(pos));
            }
        });
        pickerDialog.show();
    }

    // MainView
    @Override
    public void showBindPlateFirst() {
        ToastUtils.showShortToast(this, R.string.bind_plate_first, false);
    }

    // MainView
    @Override
    public void showParkInfoList(List<ParkingItemViewModel> list) {
        // display park info page
        if (parkInfoAdapter == null) {
            // Only the first list builds the pager. Later calls just notify the existing adapter,
            // which still holds the first list object, so the pager shows new data only if the
            // presenter refilled that same list.
            initParkInfoPager(list);
        } else {
            parkInfoAdapter.notifyDataSetChanged();
        }
        // refresh map marker
        // store extra info in marker
        mapManager.clearMarkers();
        // pos is each park's index in list. It is stored in the park's marker Bundle so that a
        // marker tap can open the matching page and a page index can find its marker. All markers
        // are rebuilt unselected (false).
        int pos = 0;
        for (ParkingItemViewModel parkInfo : list) {
            Bundle bundle = buildParkBundle(parkInfo, pos);
            Bitmap iconBm = MarkerBitmapFactory.buildMarkerBitmap(getResources(),
                    parkInfo.isShort.get(),
                    !parkInfo.isOffline.get(),
                    parkInfo.leftSpaces.get(),
                    false, parkInfo.parkingType.get());
            // Coordinates are parsed from strings. The park id given here is the one getMarkerInfo
            // and updateMarker look up later.
            mapManager.addMarker(Double.valueOf(parkInfo.latitude.get()),
                    Double.valueOf(parkInfo.longitude.get()),
                    iconBm, bundle, parkInfo.parkId.get());
            pos++;
        }

        // start refresh timer when page is completed
        ((NearbyParkPresenter) presenter).startRefreshTimer();
    }

    @Override
    public void updateParkMarkers(List<ParkingItemViewModel> parkingItemViewModelList) {
        // Refreshes existing markers in place instead of rebuilding them. The selected park keeps
        // its selected icon by matching its id against the selected Bundle, which gives 0 when
        // nothing is selected.
        Bundle selectedBundle = mapManager.getSelectedMarkerInfo();
        int selectedParkId = selectedBundle != null ? selectedBundle.getInt("park_id", 0) : 0;
        for (ParkingItemViewModel parkInfo : parkingItemViewModelList) {
            Bitmap iconBm = MarkerBitmapFactory.buildMarkerBitmap(getResources(),
                    parkInfo.isShort.get(),
                    !parkInfo.isOffline.get(),
                    parkInfo.leftSpaces.get(),
                    parkInfo.parkId.get() == selectedParkId, parkInfo.parkingType.get());
            Bundle bundle = mapManager.getMarkerInfo(parkInfo.parkId.get());
            // Parks without a marker are skipped, so this never adds new markers.
            if (bundle == null) {
                continue;
            }
            // The fresh values are written back into the marker's Bundle, because
            // refreshMarkerIcons and addMarkerFromBundle rebuild icons from these entries.
            bundle.putInt("left_space_num", parkInfo.leftSpaces.get());
            bundle.putBoolean("is_short", parkInfo.isShort.get());
            bundle.putBoolean("is_offline", parkInfo.isOffline.get());
            mapManager.updateMarker(parkInfo.parkId.get(), iconBm, bundle);
        }
    }

    /**
     * Init instance for park info pager.
     */
    public void initParkInfoPager(List<ParkingItemViewModel> list) {
        parkInfoPager = (InfiniteViewPager) findViewById(R.id.parking_info_view_pager);
        ParkInfoViewPagerAdapter adapter = new ParkInfoViewPagerAdapter(list);
        adapter.setItemClickListener(this);
        // The wrapper lets positions run past the real count; onPageSelected maps them back.
        parkInfoAdapter = new InfinitePagerAdapter(adapter);
        // Two pages on each side of the current one are kept alive.
        parkInfoPager.setOffscreenPageLimit(2);
        parkInfoPager.setAdapter(parkInfoAdapter);
        parkInfoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Positions are taken modulo the real count. For example, with 3 parks, position 7
                // maps to 7 % 3 = 1, which is the second park's marker. A count of zero would
                // divide by zero, hence the early return.
                int size = parkInfoAdapter.getRealCount();
                if (size == 0) {
                    PLog.w("Park info pager adapter real count return 0");
                    return;
                }
                pos %= size;
                Bundle bundle = mapManager.getMarkerInfoAt(pos);
                if (bundle == null) {
                    PLog.e("Can not get extra info from marker, pos : " + pos);
                    return;
                }
                int parkId = bundle.getInt("park_id", 0);
                // Icons are swapped only when the page shows a park other than the selected one. A
                // page change caused by a marker tap, which has already selected that park,
                // therefore does nothing more.
                if (!mapManager.isSelected(parkId)) {
                    refreshMarkerIcons();
                    addMarkerFromBundle(bundle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initSlideAnimation();
    }

    private void refreshMarkerIcons() {
        // If a marker is selected, its normal icon is rebuilt from its Bundle values, using
        // defaults for any missing key. With no selection there is nothing to revert.
        if (mapManager.getSelectedMarkerInfo() != null) {
            Bundle bundleInfo = mapManager.getSelectedMarkerInfo();
            int parkId = bundleInfo.getInt("park_id");
            int leftSpaceNum = bundleInfo.getInt("left_space_num", 0);
            boolean isShortParking = bundleInfo.getBoolean("is_short", false);
            boolean isOffline = bundleInfo.getBoolean("is_offline", false);
            int parkingType = bundleInfo.getInt("parking_type", 0);
            Bitmap iconBm = MarkerBitmapFactory.buildMarkerBitmap(getResources(), isShortParking,
                    !isOffline, leftSpaceNum, false, parkingType);
            mapManager.deselectMarker(parkId, iconBm);
        }
    }

    /**
     * Draws the park from the Bundle with the selected icon (true) and makes it MapOperator's
     * selected marker. Callers clear the old selection first with refreshMarkerIcons.
     */
    private void addMarkerFromBundle(Bundle bundle) {
        int parkId = bundle.getInt("park_id");
        int leftSpaceNum = bundle.getInt("left_space_num", 0);
        boolean isShortParking = bundle.getBoolean("is_short", false);
        boolean isOffline = bundle.getBoolean("is_offline", false);
        int parkingType = bundle.getInt("parking_type", 0);
        Bitmap iconBm = MarkerBitmapFactory.buildMarkerBitmap(getResources(), isShortParking,
                !isOffline, leftSpaceNum, true, parkingType);
        mapManager.selectMarker(parkId, iconBm);
    }

    private void showParkInfoPage(int pos) {
        // Nothing can be shown before the first park list has built the pager.
        if (parkInfoPager == null) {
            return;
        }
        parkInfoPager.setCurrentItem(pos);
        // The slide-in plays only when the pager is hidden. If it is already visible, only the
        // page changes.
        if (!parkInfoPager.isShown()) {
            slideInAnimation.reset();
            parkInfoPager.clearAnimation();
            parkInfoPager.startAnimation(slideInAnimation);

            parkInfoPager.setVisibility(View.VISIBLE);
        }
    }

    private void initSlideAnimation() {
        // Offsets are relative to the view's own size. The pager starts one full height below its
        // place (Y 1) and slides up to it (Y 0) with no horizontal move, over 300 ms.
        float fromXValue = 0;
        float toXValue = 0;
        float fromYValue = 1;
        float toYValue = 0;
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue,
                Animation.RELATIVE_TO_SELF, toXValue, Animation.RELATIVE_TO_SELF, fromYValue,
                Animation.RELATIVE_TO_SELF, toYValue);
        slideInAnimation.setDuration(300);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private Bundle buildParkBundle(ParkingItemViewModel parkInfo, int pos) {
        // These keys are read back by refreshMarkerIcons, addMarkerFromBundle, onMarkerClick and
        // onPageSelected. updateParkMarkers keeps the counts and flags current.
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkInfo.parkId.get());
        bundle.putString("parking_name", parkInfo.parkingName.get());
        bundle.putInt("left_space_num", parkInfo.leftSpaces.get());
        bundle.putInt("list_position", pos);
        bundle.putBoolean("is_short", parkInfo.isShort.get());
        bundle.putBoolean("is_offline", parkInfo.isOffline.get());
        bundle.putInt("parking_type", parkInfo.parkingType.get());
        return bundle;
    }

    private void openBagOrder(ParkingInfo parkingInfo, BasePackage bagPackage) {
        Intent intent = new Intent(this, BagOrderCreateActivity.class);
        // Park and package details travel as one nested Bundle under bag_order_create_bundle.
        Bundle bundle = new Bundle();

        bundle.putInt("parking_id", parkingInfo.getParkId());
        bundle.putString("parking_name", parkingInfo.getParkingName());
        bundle.putString("parking_addr", parkingInfo.getParkingAddr());
        bundle.putInt("duration", bagPackage.getDuration());
        bundle.putInt("price", bagPackage.getPrice());

        intent.putExtra("bag_order_create_bundle", bundle);
        startActivity(intent);
    }

    private void openBookOrder(ParkingInfo parkingInfo, BasePackage bookPackage) {
        Intent intent = new Intent(this, BookOrderCreateActivity.class);
        // Same fields as openBagOrder, nested under book_order_create_bundle.
        Bundle bundle = new Bundle();

        bundle.putInt("parking_id", parkingInfo.getParkId());
        bundle.putString("parking_name", parkingInfo.getParkingName());
        bundle.putString("parking_addr", parkingInfo.getParkingAddr());
        bundle.putInt("duration", bookPackage.getDuration());
        bundle.putInt("price", bookPackage.getPrice());

        intent.putExtra("book_order_create_bundle", bundle);
        startActivity(intent);
    }
}
