/*
 * Declares the callbacks BagableParkingPresenter uses to show the lots offering monthly packages,
 * one lot's packages, or that no packages are available.
 */
package com.hikvision.park.bag;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class BagableParkingContract {
    interface BagableParkingListView extends PresenterView {
        void showParkingList(List<ParkingInfo> parkingList);
        void showPackages(List<BasePackage> packages, ParkingInfo parkingInfo);
        void showNoParking();
    }
}
