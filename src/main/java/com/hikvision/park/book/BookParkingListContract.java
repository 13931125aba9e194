package com.hikvision.park.book;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.ArrayList;

public class BookParkingListContract {

    /**
     * showBookableParks must run before updateParkingList has any effect, because the fragment
     * ignores updates until the adapter created there is set.
     */
    interface ParkingListView extends PresenterView {

        /**
         * 显示可预约停车场列表
         *
         * @param bookableParks 可预约停车场列表
         */
        void showBookableParks(ArrayList<ParkingInfo> bookableParks);

        /**
         * 更新界面显示停车场列表
         *
         * @param parkingList 最新的停车场列表
         */
        void updateParkingList(ArrayList<ParkingInfo> parkingList);

        /**
         * 打开停车场详情页面
         *
         * @param parkId 停车场id
         */
        void openParkingDetail(Integer parkId);

        /**
         * 打开搜索页面
         *
         * @param city 当前定位城市
         */
        void openSearch(String city);

        /**
         * 显示定位失败提醒
         */
        void showLocationError();

    }
}
