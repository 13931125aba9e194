/*
 * Declares the callbacks the vehicle detail presenter uses to push results to its screen: vehicle
 * data, union-pay state, an H5 page to open, and deletion success.
 */
package com.hikvision.park.user.vehicle.detail;

import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.base.PresenterView;

/**
 * 车辆详情协议
 */

public class VehicleDetailContract {

    interface VehicleDetailView extends PresenterView {
        void showVehicleInfo(VehicleInfo vehicleInfo);
        void showUnionPayState(Integer enabled, Integer openState);
        void openH5Page(String url);
        void onVehicleDeleted();
    }

}
