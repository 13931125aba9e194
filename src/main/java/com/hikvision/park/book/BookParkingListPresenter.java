/*
 * Loads the bookable and collected parks once, when the view first attaches, splits them by source
 * type and serves those tabs from cached lists. Meanwhile, a background thread polls the location
 * service for a city and coordinates, which the UI thread later reads for the search page and the
 * nearby tab. The nearby list is fetched the first time that tab is chosen with a known location
 * and reused after a successful fetch.
 */
package com.hikvision.park.book;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.map.LocationService;
import com.hikvision.park.common.c.ParkingTypeParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约停车列表一级界面
 */
public class BookParkingListPresenter extends BasePresenter<BookParkingListContract.ParkingListView> {

    private LocationService locationHelper;
    private Thread locateThread;
    private ArrayList<ParkingInfo> collectedParks = new ArrayList<>();
    private ArrayList<ParkingInfo> bookedParks = new ArrayList<>();
    private ArrayList<ParkingInfo> peripheryParks = new ArrayList<>();
    /**
     * Written by the locating thread and read on the UI thread, hence volatile. Both fields stay
     * null until a lookup returns a city and coordinates.
     */
    private volatile String city;
    private volatile LatLng location;
    /**
     * Stays true until a nearby request succeeds. Until then, each visit to the nearby tab
     * triggers a new request or a location error.
     */
    private boolean needLocate = true;
    /**
     * Guards the one-time load and location start, so reattaching a view neither refetches nor
     * starts a second thread.
     */
    private boolean firstAttach = true;

    public BookParkingListPresenter(Context context) {
        super(context);
        locationHelper = new LocationService();
        locationHelper.init(context);
    }

    @Override
    protected void attachView(BookParkingListContract.ParkingListView mvpView) {
        super.attachView(mvpView);
        if (firstAttach) {
            firstAttach = false;
            loadParks();
            locationHelper.start();
            startLocating();
        }
    }

    @Override
    protected void clearView() {
        super.clearView();
        // Stops the location service and interrupts the polling thread; an interrupt during its
        // sleep ends the loop.
        locationHelper.stop();
        locateThread.interrupt();
    }

    private void startLocating() {
        locateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Up to three attempts with 500 ms pauses between them, so about one second of
                // waiting at most. After the third failed attempt, city and location keep their
                // previous values.
                int locateCount = 0;
                while (locateCount < 3) {
                    locateCount += 1;
                    locationHelper.requestLocation();
                    // A result is accepted only when the address, a non-empty city and coordinates
                    // are all present.
                    if (locationHelper.getLastAddress() != null &&
                            !TextUtils.isEmpty(locationHelper.getLastAddress().city) &&
                            locationHelper.getLastLatLng() != null) {
                        city = locationHelper.getLastAddress().city;
                        location = locationHelper.getLastLatLng();
                        break;
                    } else if (locateCount < 3) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        });
        locateThread.start();
    }

    private void loadParks() {
        getView().showEmptyState();
        addSubscription(apiClient.getBookParkingList()
                .subscribe(newSubscriber(new rx.functions.Action1() {
                    public void handleResult(PageResult<ParkingInfo> parkingInfoPageResult) {
                        // Both lists are cleared before classifying so a repeated load does not
                        // duplicate entries; peripheryParks is left untouched.
                        collectedParks.clear();
                        bookedParks.clear();
                        classifyParks(parkingInfoPageResult.getList());
                        // The bookable list is handed over directly, and the view copies it into
                        // its own list.
                        getView().showBookableParks(bookedParks);
                    }

                    @Override
                    public void call(Object o) {
                        handleResult((PageResult) o);
                    }
                }, getView(), false)));
    }

    /**
     * 根据停车场标签将停车场进行分类
     * @param originParks
     */
    private void classifyParks(List<ParkingInfo> originParks) {
        // For example, parks with source types 1, 2, 3 and null put the first into bookedParks and
        // the second into collectedParks, and drop the other two.
        for (int i = 0; i < originParks.size(); i++) {
            ParkingInfo parkingInfo = originParks.get(i);
            if (parkingInfo.getSourceType() != null) {
                ArrayList<ParkingInfo> classifiedParks = null;
                if (parkingInfo.getSourceType() == 1) {
                    classifiedParks = bookedParks;
                } else if (parkingInfo.getSourceType() == 2) {
                    classifiedParks = collectedParks;
                }
                if (classifiedParks != null) {
                    classifiedParks.add(parkingInfo);
                }
            }
        }
    }

    private void loadNearbyParks(LatLng location) {
        getView().showEmptyState();
        // The coordinates are sent as decimal strings, and the remaining arguments are fixed.
        addSubscription(apiClient.getParkingList(
                        String.valueOf(location.latitude),
                        String.valueOf(location.longitude),
                        0,
                        ParkingTypeParams.buildTypeParams(2),
                0, 0
                ).subscribe(newSubscriber(new rx.functions.Action1() {
                    public void handleResult(PageResult<ParkingInfo> parkingInfoList) {
                        // Clearing needLocate makes later visits to the nearby tab reuse
                        // peripheryParks. A failed request never reaches this line, so the next
                        // visit retries.
                        needLocate = false;
                        peripheryParks.clear();
                        peripheryParks.addAll(parkingInfoList.getList());
                        getView().updateParkingList(peripheryParks);
                    }

                    @Override
                    public void call(Object o) {
                        handleResult((PageResult) o);
                    }
                }, getView(), false)));
    }

    /**
     * 切换列表显示状态
     * @param tabNo 下标从0开始
     */
    public void switchTab(int tabNo) {
        ArrayList<ParkingInfo> parkingInfos = null;
        // 根据操作码决定显示哪种停车场
        // 0 - > 预约
        // 1 - > 关注
        // 2 - > 周边
        switch (tabNo) {
            case 0:
                parkingInfos = bookedParks;
                break;
            case 1:
                parkingInfos = collectedParks;
                break;
            case 2:
                if (needLocate) {
                    // Without coordinates the tab shows a location error. Returning early skips
                    // updateParkingList, so the list is not refreshed.
                    if (location != null) {
                        loadNearbyParks(location);
                    } else {
                        // 定位失败
                        getView().showLocationError();
                    }
                    return;
                } else {
                    parkingInfos = peripheryParks;
                }
                break;
            default:
                // Unknown positions change nothing.
                return;
        }
        // The chosen cached list goes to the view, which copies it into its own list.
        getView().updateParkingList(parkingInfos);
    }

    public void onParkClick(Integer parkId) {
        getView().openParkingDetail(parkId);
    }

    public void onSearchClick() {
        // city is null if locating has not succeeded yet.
        getView().openSearch(city);
    }
}
