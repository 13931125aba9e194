/*
 * Declares the calls ParkingListPresenter makes on its view: show the list once, open one lot's
 * detail, and redraw after re-sorting.
 */
package com.hikvision.park.main.parkinglist;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class ParkingListContract {
    interface ParkingListView extends PresenterView {
        void showParkingList(List<ParkingInfo> parkingList);
        void showParkingDetail(Integer parkId);
        void refreshParkingList();
    }
}
