/*
 * Fetches the lots offering monthly packages and, for a tapped lot, the packages matching the
 * default plate's color, passing the results to BagableParkingListView. loadParkingList stores the
 * list that loadParkingPackages later indexes, so loadParkingList must have completed first.
 */
package com.hikvision.park.bag;

import android.content.Context;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class BagableParkingPresenter extends BasePresenter<BagableParkingContract.BagableParkingListView> {

    /**
     * Set only by loadParkingList; a null response list is replaced with an empty one.
     */
    private List<ParkingInfo> parkingList;

    /**
     * Default plate read once when the presenter is built; its color selects which packages are
     * fetched.
     */
    private final PlateInfo plateInfo;


    public BagableParkingPresenter(Context context) {
        super(context);
        plateInfo = localStore.getDefaultPlate();
    }


    public void loadParkingPackages(final int idx) {
        getView().showEmptyState();
        // Without a default plate, no package query is made and the view reports that no packages
        // are available.
        if (plateInfo == null) {
            getView().showNoParking();
            return;
        }
        ParkingInfo parkingInfo = parkingList.get(idx);
        addSubscription(apiClient.getBagPackages(parkingInfo.getParkId(), plateInfo.getPlateColor())
                .subscribe(newSubscriber(new rx.functions.Action1<PageResult<BasePackage>>() {
            @Override
            public void call(PageResult<BasePackage> result) {
                List<BasePackage> packages = result.getList();
                if (packages == null || packages.size() == 0) {
                    getView().showNoParking();
                } else {
                    getView().showPackages(packages, parkingList.get(idx));
                }
            }
        }, getView(), false)));
    }

    public void loadParkingList() {
        getView().showEmptyState();
        addSubscription(apiClient.getBagableParkings().subscribe(newSubscriber(
                new rx.functions.Action1<PageResult<ParkingInfo>>() {
                    @Override
                    public void call(PageResult<ParkingInfo> result) {
                        parkingList = result.getList();
                        if (parkingList == null) {
                            parkingList = new ArrayList<>();
                        }
                        getView().showParkingList(parkingList);
                    }
                }, getView(), false)));
    }
}
