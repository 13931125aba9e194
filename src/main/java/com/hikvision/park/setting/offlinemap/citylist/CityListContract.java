/*
 * Contract between the offline map city list view and its presenter, listing the results the
 * presenter can push to the view.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import com.hikvision.park.common.base.PresenterView;
import com.hikvision.park.common.bean.OfflineMapInfo;

import java.util.ArrayList;

public class CityListContract {
    /**
     * Besides the base PresenterView callbacks, the view shows the located city or a locate
     * failure, the state of the current city's map, and the city list. It also shows the confirm
     * dialogs that lead to a download.
     */
    interface CityListView extends PresenterView {

        /**
         * 显示定位城市
         *
         * @param currCity
         */
        void showCurrentCity(String currCity);

        /**
         * 由于定位失败不显示城市
         */
        void showLocateFailed();

        /**
         * 当前城市已下载离线地图
         */
        void showAlreadyDownloaded();

        /**
         * 当前城市离线地图正在下载
         */
        void showDownloading();

        /**
         * 显示当前城市没有离线地图
         */
        void showNoOfflineMap();

        /**
         * 显示城市列表
         *
         * @param cityList
         */
        void showCityList(ArrayList<OfflineMapInfo> cityList);

        /**
         * 显示重试下载确认对话框
         *
         * @param offlineMapInfo
         */
        void showRedownloadConfirm(OfflineMapInfo offlineMapInfo);

        /**
         * 显示下载确认对话框
         *
         * @param offlineMap 待下载离线地图模型
         */
        void showDownloadConfirm(OfflineMapInfo offlineMap);

        /**
         * 加载列表失败
         */
        void showListLoadFailed();
    }
}
