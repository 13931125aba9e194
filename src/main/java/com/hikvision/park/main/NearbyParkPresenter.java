/*
 * Drives the nearby-parking part of the main screen. loadNearbyParks searches around a coordinate
 * and caches the raw ParkingInfo records in parkingInfos. It keeps a matching list of bindable
 * ParkingItemViewModel objects in items and hands that list to the view. refreshNearbyParks
 * re-queries the last location and updates those records and models in place by id, while the
 * refresh timer polls the status endpoint every 15 seconds and pushes updated markers. Coupon,
 * bag-package and booking actions first check the cached record and the login state, and
 * attachView must run before any load because it creates the subscription container.
 */
package com.hikvision.park.main;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;
import subscription.CompositeSubscription;

/**
 * 搜索附近停车场表示类
 */
public class NearbyParkPresenter extends BasePresenter<MainContract.MainView> {

    /**
     * Raw records from the last nearby search, in server order. Clearing, filling and the id
     * snapshot for polling lock on this list, because the refresh timer reads it from the Timer's
     * own thread.
     */
    private final ArrayList<ParkingInfo> parkingInfos = new ArrayList<>();
    /**
     * One view model per entry of parkingInfos, built in the same order, so after a load a
     * position in items matches the same position in parkingInfos.
     */
    private final List<ParkingItemViewModel> items = new ArrayList<>();

    /**
     * Last coordinate given to loadNearbyParks. It stays null until then, which turns
     * refreshNearbyParks into a no-op.
     */
    private LatLng location;
    /**
     * Created in attachView and replaced each time a new search starts, so the nearby-search and
     * status requests go into the current container.
     */
    private CompositeSubscription subscription;
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so startRefreshTimer installs a new
     * instance every time it schedules.
     */
    private Timer refreshTimer = new Timer();

    public NearbyParkPresenter(Context context) {
        super(context);
    }

    private ParkingItemViewModel toViewModel(final ParkingInfo base) {
        final ParkingItemViewModel viewModel = new ParkingItemViewModel();
        fillViewModel(viewModel, base);
        return viewModel;
    }

    /**
     * Distances under 1000 are shown as whole metres. From 1000 up, the value is truncated to
     * hectometres and divided by ten, so 1234 gives 12 and then 1.2. Likewise 1999 gives 1.9, not
     * 2.0, and 1000 gives 1.0, each followed by the kilometre suffix.
     */
    private String formatDistance(int distance) {
        if (distance < 1000) {
            return distance + getContext().getResources().getString(R.string.metres);
        } else {
            // one decimal place, truncated
            final int hectometres = distance / 100;
            return (hectometres / 10f) + getContext().getResources().getString(R.string.kilo_metres);
        }
    }

    /**
     * Builds the comma-separated id list for the status request: ids 3, 8 and 15 give "3,8,15",
     * and an empty list gives an empty string.
     */
    private String joinParkIds(List<ParkingInfo> parkingInfos) {
        final StringBuilder sb = new StringBuilder();
        for (ParkingInfo parkingInfo : parkingInfos) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(parkingInfo.getParkId());
        }
        return sb.toString();
    }

    /**
     * Overwrites the cached record's name, address, space counts and capability and status flags
     * with fresh values. Its id, type, coordinates and distance keep their old values.
     */
    private void copyParkingInfo(ParkingInfo oldParkInfo, ParkingInfo newParkInfo) {
        oldParkInfo.setParkingName(newParkInfo.getParkingName());
        oldParkInfo.setParkingAddr(newParkInfo.getParkingAddr());
        oldParkInfo.setTotalParkingSpaceNum(newParkInfo.getTotalParkingSpaceNum());
        oldParkInfo.setLeftParkingSpaceNum(newParkInfo.getLeftParkingSpaceNum());
        oldParkInfo.setCanBeBaged(newParkInfo.getCanBeBaged());
        oldParkInfo.setCanBeBooked(newParkInfo.getCanBeBooked());
        oldParkInfo.setHasCoupon(newParkInfo.getHasCoupon());
        oldParkInfo.setIsOnline(newParkInfo.getIsOnline());
        oldParkInfo.setIsOperating(newParkInfo.getIsOperating());
        oldParkInfo.setIsShort(newParkInfo.getIsShort());
    }

    /**
     * Integer flags become booleans where only 1 counts as true. isOffline is the inverse and is
     * true unless isOnline is exactly 1. Distance is turned into display text through
     * formatDistance.
     */
    private void fillViewModel(ParkingItemViewModel viewModel, final ParkingInfo parkInfo) {
        viewModel.parkId.set(parkInfo.getParkId());
        viewModel.parkingType.set(parkInfo.getParkingType());
        viewModel.parkingName.set(parkInfo.getParkingName());
        viewModel.parkingAddr.set(parkInfo.getParkingAddr());
        viewModel.totalSpaces.set(parkInfo.getTotalParkingSpaceNum());
        viewModel.leftSpaces.set(parkInfo.getLeftParkingSpaceNum());
        viewModel.latitude.set(parkInfo.getLatitude());
        viewModel.longitude.set(parkInfo.getLongitude());
        viewModel.canBeBaged.set(parkInfo.getCanBeBaged() == 1);
        viewModel.canBeBooked.set(parkInfo.getCanBeBooked() == 1);
        viewModel.hasCoupon.set(parkInfo.getHasCoupon() == 1);
        viewModel.isOffline.set(parkInfo.getIsOnline() != 1);
        viewModel.isOperating.set(parkInfo.getIsOperating() == 1);
        viewModel.isShort.set(parkInfo.getIsShort() == 1);
        viewModel.distanceText.set(formatDistance(parkInfo.getDistance()));
    }

    /**
     * buyPackage: 1 = coupon, 2 = bag package, 3 = booking
     */
    private boolean checkParkingAvailable(int parkId, int buyPackage) {
        // The checks run in order and stop at the first failure, each showing its own message. The
        // site must be cached, online and operating, must support the requested purchase, and the
        // user must be logged in. Any buyPackage other than 1, 2 or 3 skips the purchase check.
        final ParkingInfo parkingInfo = findParkingInfo(parkId);
        if (parkingInfo == null) {
            PLog.e("Parking info is null");
            return false;
        }
        if (parkingInfo.getIsOnline() != 1) {
            getView().showParkingOffline();
            return false;
        }
        if (parkingInfo.getIsOperating() != 1) {
            getView().showParkingNotOperating();
            return false;
        }
        if (buyPackage == 1) {
            if (parkingInfo.getHasCoupon() != 1) {
                getView().showNoCoupon();
                return false;
            }
        } else if (buyPackage == 2) {
            if (parkingInfo.getCanBeBaged() != 1) {
                getView().showBagNotSupported();
                return false;
            }
        } else if (buyPackage == 3) {
            if (parkingInfo.getCanBeBooked() != 1) {
                getView().showBookNotSupported();
                return false;
            }
        }
        if (!isLoggedIn()) {
            getView().navigateToLogin();
            return false;
        }
        return true;
    }

    /**
     * Linear search by id over the cached records. It returns the first match, or null when the id
     * is absent, for example after a new search has replaced the list.
     */
    private ParkingInfo findParkingInfo(int parkId) {
        ParkingInfo parkingInfo = null;
        for (ParkingInfo info : parkingInfos) {
            if (info.getParkId() == parkId) {
                parkingInfo = info;
                break;
            }
        }
        return parkingInfo;
    }

    /**
     * Called from the Timer's background thread. It copies the id list under the lock, then
     * queries status for those ids. When nothing is cached it cancels the timer, and polling stays
     * off until startRefreshTimer runs again.
     */
    private void refreshParkingStatus() {
        final String parkIds;
        synchronized (parkingInfos) {
            parkIds = joinParkIds(parkingInfos);
        }
        if (parkIds.length() > 0) {
            subscription.add(apiClient.getParkingStatus(parkIds)
                    .subscribe(newSubscriber(new Action1<PageResult<ParkingInfo>>() {
                        @Override
                        public void call(PageResult<ParkingInfo> result) {
                            if (result == null || result.getList() == null
                                    || result.getList().size() <= 0) {
                                getView().showNoNearbyParks();
                                return;
                            }
                            List<ParkingInfo> parkingInfos = result.getList();
                            int index = 0;
                            // For each view model it finds the status record with the same id. It
                            // copies the online, operating, free-space and shortage values onto
                            // the model and onto the parkingInfos entry at the same position.
                            // index advances once per view model whether or not a match was found,
                            // so this relies on both lists sharing order.
                            for (ParkingItemViewModel itemViewModel : items) {
                                for (ParkingInfo parkingInfo : parkingInfos) {
                                    if (parkingInfo.getParkId().intValue()
                                            != itemViewModel.parkId.get().intValue()) {
                                        continue;
                                    }
                                    itemViewModel.isOffline.set(parkingInfo.getIsOnline() != 1);
                                    itemViewModel.isOperating.set(parkingInfo.getIsOperating() == 1);
                                    itemViewModel.leftSpaces.set(parkingInfo.getLeftParkingSpaceNum());
                                    itemViewModel.isShort.set(parkingInfo.getIsShort() == 1);
                                    NearbyParkPresenter.this.parkingInfos.get(index).setIsOnline(parkingInfo.getIsOnline());
                                    NearbyParkPresenter.this.parkingInfos.get(index).setIsOperating(parkingInfo.getIsOperating());
                                    NearbyParkPresenter.this.parkingInfos.get(index).setLeftParkingSpaceNum(parkingInfo.getLeftParkingSpaceNum());
                                    NearbyParkPresenter.this.parkingInfos.get(index).setIsShort(parkingInfo.getIsShort());
                                    break;
                                }
                                index++;
                            }
                            // The whole items list is passed after the updates, not just the
                            // changed entries.
                            getView().updateParkMarkers(items);
                        }
                    }, getView(), false)));
        } else {
            refreshTimer.cancel();
        }
    }

    @Override
    protected void clearView() {
        super.clearView();
        // Dropping pending requests on detach keeps their callbacks from calling getView
        // afterwards.
        subscription.unsubscribe();
    }

    public void loadNearbyParks(double latitude, double longitude) {
        location = new LatLng(latitude, longitude);
        // Unsubscribes from the previous search's pending requests and starts a fresh container
        // for the new one.
        if (subscription.hasSubscriptions()) {
            subscription.unsubscribe();
            subscription = new CompositeSubscription();
        }
        // Polling for the old ids stops here and is not restarted by this method;
        // startRefreshTimer has to be called again.
        refreshTimer.cancel();
        subscription.add(apiClient.searchNearbyParks(String.valueOf(latitude), String.valueOf(longitude))
                .subscribe(newSubscriber(new Action1<PageResult<ParkingInfo>>() {
                    @Override
                    public void call(PageResult<ParkingInfo> result) {
                        synchronized (parkingInfos) {
                            // Both lists are cleared before the empty check, so an empty or
                            // missing result leaves no cached sites, and the next status poll
                            // cancels the timer.
                            parkingInfos.clear();
                        }
                        items.clear();
                        if (result == null || result.getList() == null
                                || result.getList().size() <= 0) {
                            getView().showNoNearbyParks();
                            return;
                        }
                        synchronized (parkingInfos) {
                            parkingInfos.addAll(result.getList());
                        }
                        // One view model is built per record in the same order, which the
                        // position-based update in refreshParkingStatus depends on.
                        for (ParkingInfo parkingInfo : parkingInfos) {
                            final ParkingItemViewModel item = toViewModel(parkingInfo);
                            items.add(item);
                        }
                        getView().showParkInfoList(items);
                    }
                }, getView(), false)));
    }

    @Override
    protected void attachView(MainContract.MainView mainView) {
        super.attachView(mainView);
        // Every attach gets a new container, since clearView unsubscribes the old one.
        subscription = new CompositeSubscription();
    }

    /**
     * Coupon flow, purchase type 1: the coupon list opens only when every availability check
     * passes.
     */
    public void onParkingSelected(Integer parkId) {
        if (!checkParkingAvailable(parkId, 1)) {
            return;
        }
        getView().showCouponList(parkId);
    }

    public void refreshNearbyParks() {
        if (location == null) {
            return;
        }
        if (subscription.hasSubscriptions()) {
            subscription.unsubscribe();
            subscription = new CompositeSubscription();
        }
        refreshTimer.cancel();
        subscription.add(apiClient.searchNearbyParks(String.valueOf(location.latitude),
                String.valueOf(location.longitude))
                .subscribe(newSubscriber(
                        new Action1<PageResult<com.cloud.api.bean.ParkingInfo>>() {
                            @Override
                            public void call(PageResult<com.cloud.api.bean.ParkingInfo> result) {
                                // An empty result here only logs and returns. Unlike
                                // loadNearbyParks, it leaves the cached lists and the view as they
                                // were.
                                if (result == null || result.getList() == null
                                        || result.getList().size() <= 0) {
                                    PLog.w("No park nearby when update nearby search");
                                    return;
                                }
                                // Updates in place by id: sites missing from the new result keep
                                // their old data, and new sites are not added. fillViewModel also
                                // rewrites the distance text and coordinates, whereas
                                // copyParkingInfo leaves those unchanged on the cached record.
                                for (ParkingInfo parkingInfo : result.getList()) {
                                    for (ParkingInfo oldParkingInfo : parkingInfos) {
                                        if (oldParkingInfo.getParkId().intValue()
                                                == parkingInfo.getParkId().intValue()) {
                                            copyParkingInfo(oldParkingInfo, parkingInfo);
                                        }
                                    }
                                    for (ParkingItemViewModel itemViewModel : items) {
                                        if (itemViewModel.parkId.get().intValue()
                                                == parkingInfo.getParkId().intValue()) {
                                            fillViewModel(itemViewModel, parkingInfo);
                                        }
                                    }
                                }
                            }
                        }, getView(), false)));
    }

    /**
     * Booking flow, purchase type 3. Besides the availability checks, it needs a bound plate
     * before the booking packages are requested.
     */
    public void loadParkingDetail(final Integer parkId) {
        if (!checkParkingAvailable(parkId, 3)) {
            return;
        }
        if (!localStore.hasBoundPlate()) {
            getView().showBindPlateFirst();
            PLog.w("plate not binded");
            return;
        }
        getView().showEmptyState();
        addSubscription(apiClient.getBookPackages(parkId)
                .subscribe(newSubscriber(new Action1<PageResult<BasePackage>>() {
                    @Override
                    public void call(PageResult<BasePackage> result) {
                        // The record is looked up again when the response arrives because a new
                        // search may have replaced the cache in the meantime.
                        final ParkingInfo parkingInfo = findParkingInfo(parkId);
                        if (parkingInfo == null) {
                            PLog.e("Parking info had been removed");
                            return;
                        }
                        getView().showBookPackages(parkingInfo, result.getList());
                    }
                }, getView(), false)));
    }

    /**
     * Bag-package flow, purchase type 2. The packages requested depend on the colour of the
     * default bound plate.
     */
    public void loadPackagesForPlate(final Integer parkId) {
        if (!checkParkingAvailable(parkId, 2)) {
            return;
        }
        if (!localStore.hasBoundPlate()) {
            getView().showBindPlateFirst();
            PLog.w("plate not binded");
            return;
        }
        getView().showEmptyState();
        final PlateInfo plateInfo = localStore.getDefaultPlate();
        addSubscription(apiClient.getBagPackages(parkId, plateInfo.getPlateColor())
                .subscribe(newSubscriber(new Action1<PageResult<BasePackage>>() {
                    @Override
                    public void call(PageResult<BasePackage> result) {
                        final ParkingInfo parkingInfo = findParkingInfo(parkId);
                        if (parkingInfo == null) {
                            PLog.e("Parking info had been removed");
                            return;
                        }
                        final List<BasePackage> packages = result.getList();
                        // A null or empty package list is reported as nothing configured for this
                        // site, instead of showing an empty list.
                        if (packages == null || packages.size() == 0) {
                            getView().showBagPackageNotConfigured();
                            return;
                        }
                        getView().showBagPackages(parkingInfo, packages);
                    }
                }, getView(), false)));
    }

    public void openParkingList() {
        // Hands the view the live cached list, not a copy.
        getView().showParkingList(parkingInfos);
    }

    public void startRefreshTimer() {
        // Polling starts only when sites are cached. The first status request comes 15 seconds
        // after the call and then every 15 seconds, on the Timer's thread.
        if (parkingInfos.size() > 0) {
            refreshTimer.cancel();
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshParkingStatus();
                }
            }, 15000, 15000);
        }
    }

    public void stopRefreshTimer() {
        // Cancelling ends the Timer's thread and any scheduled poll, and startRefreshTimer builds
        // a new Timer next time.
        refreshTimer.cancel();
    }
}
