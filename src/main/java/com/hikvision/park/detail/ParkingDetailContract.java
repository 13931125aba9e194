/*
 * Declares the callbacks through which the parking-detail presenter drives its screen. These
 * include toasts for unsupported or unavailable actions, package-picker dialogs for bag and book,
 * the picture and detail display, and navigation to the map, coupon list, share dialog and route
 * guidance.
 */
package com.hikvision.park.detail;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public interface ParkingDetailContract {

    interface ParkingDetailView extends PresenterView {

        void showCollectSuccess();

        void showBagPackageDialog(ParkingInfo parkingInfo, List<BasePackage> packages);

        /**
         * Receives the full detail state; the implementation draws both the picture pager and the
         * bound fields from it.
         */
        void showParkingPictures(ParkingDetailState detailState);

        void openDisplayLocation(Double latitude, Double longitude);

        void openCouponList(Integer parkId);

        void showShareDialog(Integer parkId, String parkName);

        /**
         * Coordinates arrive as strings, and the implementation parses them into doubles itself.
         */
        void navigateToParking(String parkingName,
                               String parkingLatitude,
                               String parkingLongitude);

        void showBookPackageDialog(ParkingInfo parkingInfo, List<BasePackage> packages);

        void showCollectCanceled();

        void showBagNotSupported();

        void showNoCoupon();

        void showBookNotSupported();

        void showBindPlateFirst();

        void showParkingOffline();

        void showParkingNotOperating();

        void showBagPackageNotConfigured();

    }
}
