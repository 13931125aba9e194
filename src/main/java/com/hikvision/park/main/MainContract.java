/*
 * Declares the view that MainActivity implements so its presenter can drive it. Each method is the
 * screen's response to a presenter result: showing parks, updating markers, offering bag or
 * booking packages, or reporting why an action was refused.
 */
package com.hikvision.park.main;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Main view for MVP.
 *
 */
public interface MainContract {
    interface MainView extends PresenterView {

        void showParkingList(ArrayList<ParkingInfo> parkingInfoList);

        void showNoNearbyParks();

        void showParkInfoList(List<ParkingItemViewModel> list);

        /**
         * In MainActivity this refreshes existing markers only, whereas showParkInfoList rebuilds
         * the pager and all markers.
         */
        void updateParkMarkers(List<ParkingItemViewModel> list);

        void showBagPackages(ParkingInfo parkingInfo, List<BasePackage> packages);

        void showBookPackages(ParkingInfo parkingInfo, List<BasePackage> packages);

        void showCouponList(Integer parkId);

        void showBindPlateFirst();

        void showBagNotSupported();

        void showNoCoupon();

        void showBookNotSupported();

        void showParkingOffline();

        void showParkingNotOperating();

        void showBagPackageNotConfigured();
    }
}
