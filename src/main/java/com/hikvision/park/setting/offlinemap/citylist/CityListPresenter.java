/*
 * Builds the offline-map city list from the Baidu offline map SDK and helps the user pick a city
 * to download. loadCityList fills cityList on a worker thread: SDK cities are sorted with
 * CityPinyinComparator, then hot cities are put in front, and the result is posted back through
 * handler. attachView starts location, and locateCity reads the city, retrying once after a
 * second. A list click or the located city goes through dispatchDownloadAction, which asks the SDK
 * for that city's update record and picks the view prompt. startDownload then starts the SDK
 * download, using the city ID that each OfflineMapInfo carries in its fileSize field.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.Cn2Spell;
import com.hikvision.common.util.SizeConverter;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.common.third.map.LocationService;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CityListPresenter extends BasePresenter<CityListContract.CityListView>
        implements MKOfflineMapListener {

    /**
     * Written by the loader thread and read on the handler's thread by click and located-city
     * lookups; entries are only ever added, and once it is non-empty loadCityList no longer
     * reloads it.
     */
    private ArrayList<OfflineMapInfo> cityList;
    private MKOfflineMap offlineMap;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the
     * presenter; the worker thread and the retry timer use it to get back to that thread before
     * touching the view.
     */
    private final Handler handler;
    private String locatedCity;
    /**
     * Allows one delayed location retry per attach; attachView resets it.
     */
    private boolean locateRetried;
    private LocationService locationHelper;

    public CityListPresenter(Context context) {
        super(context);
        cityList = new ArrayList<OfflineMapInfo>();
        locateRetried = false;
        offlineMap = new MKOfflineMap();
        // This presenter is registered as the SDK listener, but its onGetOfflineMapState is empty,
        // so SDK state events have no effect here.
        offlineMap.init(this);
        locationHelper = new LocationService();
        locationHelper.init(getContext());
        handler = new Handler();
    }

    /**
     * Maps an SDK search record onto the shared bean: the city ID goes into fileSize, the
     * uppercased Cn2Spell.getPinYinFirstLetter result into downloadUrl (the key
     * CityPinyinComparator sorts on), that key's first char code into downloadState (e.g. 'B'
     * gives 66), the raw data size into lastUpdateTime, and its formatted text into filePath.
     */
    private OfflineMapInfo toOfflineMapInfo(MKOLSearchRecord mkolSearchRecord) {
        OfflineMapInfo remoteCityInfo = new OfflineMapInfo();
        remoteCityInfo.setFileSize(Integer.valueOf(mkolSearchRecord.cityID));
        remoteCityInfo.setCityName(mkolSearchRecord.cityName);
        String downloadUrl = Cn2Spell.getPinYinFirstLetter(mkolSearchRecord.cityName).toUpperCase();
        remoteCityInfo.setDownloadUrl(downloadUrl);
        remoteCityInfo.setDownloadState(Integer.valueOf(downloadUrl.charAt(0)));
        remoteCityInfo.setLastUpdateTime(Long.valueOf(mkolSearchRecord.dataSize));
        remoteCityInfo.setFilePath(SizeConverter.formatDataSize(mkolSearchRecord.dataSize));
        return remoteCityInfo;
    }

    /**
     * Looks up the local update record by the city ID kept in fileSize and picks a prompt by SDK
     * status: 1 to 3 show downloading, 4 or 10 already downloaded, and 5 to 9 a re-download
     * confirm. No record, or any other status such as 0, falls through to the plain download
     * confirm.
     */
    private void dispatchDownloadAction(OfflineMapInfo requestedCity) {
        MKOLUpdateElement updateElement = offlineMap.getUpdateInfo(requestedCity.getFileSize());
        if (updateElement != null) {
            if (1 == updateElement.status
                    || 2 == updateElement.status
                    || 3 == updateElement.status) {
                getView().showDownloading();
                return;
            } else if (4 == updateElement.status
                    || 10 == updateElement.status) {
                getView().showAlreadyDownloaded();
                return;
            } else if (7 == updateElement.status
                    || 5 == updateElement.status
                    || 6 == updateElement.status
                    || 8 == updateElement.status
                    || 9 == updateElement.status) {
                getView().showRedownloadConfirm(requestedCity);
                return;
            }
        }
        getView().showDownloadConfirm(requestedCity);
    }

    /**
     * Fires once after 1000 ms on the Timer's own thread. The timer cancels itself and hands off
     * to the handler's thread before calling locateCity, which touches the view; the view check
     * skips the retry if the view detached in the meantime.
     */
    private void retryLocate() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            locateCity();
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void clearView() {
        super.clearView();
        // 释放定位资源
        locationHelper.stop();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
    }

    public void onCityClick(int position) {
        // Rejects a null or empty list and any out-of-range position (e.g. position 5 with 5
        // entries) with a warning instead of throwing.
        if (cityList == null || cityList.size() == 0 || position < 0 || cityList.size() <= position) {
            PLog.w("position is bigger than list size");
            return;
        }
        OfflineMapInfo requestedCity = cityList.get(position);
        dispatchDownloadAction(requestedCity);
    }

    /**
     * Starts the SDK download for the city ID held in fileSize; called once the user accepts a
     * confirm.
     */
    public void startDownload(OfflineMapInfo city) {
        offlineMap.start(city.getFileSize());
    }

    @Override
    protected void attachView(CityListContract.CityListView cityListView) {
        super.attachView(cityListView);
        // Reset before location starts, so each attach gets its own single retry in locateCity.
        locateRetried = false;
        // 开始定位
        locationHelper.start();
    }

    /**
     * Needs locateCity to have found a city and the list to be loaded. The name must match an
     * entry exactly and the first match wins; because hot cities sit at the front, a located hot
     * city is matched by its hot entry.
     */
    public void showLocatedCity() {
        if (TextUtils.isEmpty(locatedCity)) {
            PLog.w("Located city is empty");
            return;
        }
        boolean exist = false;
        OfflineMapInfo requiredCity = null;
        // 在离线地图城市列表中找，需要定位的城市
        for (OfflineMapInfo city : cityList) {
            if (TextUtils.equals(city.getCityName(), locatedCity)) {
                requiredCity = city;
                exist = true;
                break;
            }
        }
        if (exist) {
            dispatchDownloadAction(requiredCity);
        } else {
            // 定位的城市不在离线地图列表中
            getView().showNoOfflineMap();
        }
    }

    /**
     * Reads the last address right after requesting a location. On the first miss it schedules
     * retryLocate and returns before stopping the service, so location keeps running until the
     * retry; a second miss reports failure. A success or the second miss stops the service.
     */
    public void locateCity() {
        // 获取最新定位信息
        locationHelper.requestLocation();
        Address address = locationHelper.getLastAddress();
        if (address == null || TextUtils.isEmpty(address.city)) {
            if (!locateRetried) {
                locateRetried = true;
                retryLocate();
                return;
            } else {
                getView().showLocateFailed();
            }
        } else {
            locatedCity = address.city;
            getView().showCurrentCity(locatedCity);
        }
        // 停止更新位置信息
        locationHelper.stop();
    }

    /**
     * 加载要显示的城市列表
     */
    public void loadCityList() {
        // Returns early only when a previous load produced entries; a failed or empty load leaves
        // the list empty, so a later call tries again.
        if (cityList.size() > 0) {
            // 城市列表已加载
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                /* 获取支持离线地图的城市 */
                List<MKOLSearchRecord> supportCities = offlineMap.getOfflineCityList();
                if (supportCities == null) {
                    PLog.e("Offline city list get fail");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().showListLoadFailed();
                            }
                        }
                    });
                    return;
                }
                /* 生成离线地图城市列表 */
                for (MKOLSearchRecord provinceCity : supportCities) {
                    // 遇到cityID大于10000的记录即停止遍历
                    if (provinceCity.cityID > 10000) {
                        break;
                    }
                    // A cityType 1 record with children contributes only its child cities, a
                    // cityType 2 record contributes itself, and other records are skipped.
                    if (provinceCity.cityType == 1
                            && provinceCity.childCities != null
                            && provinceCity.childCities.size() > 0) {
                        // 有子城市的记录，转化其子城市为离线地图城市
                        for (MKOLSearchRecord mkolSearchRecord : provinceCity.childCities) {
                            OfflineMapInfo remoteCityInfo = toOfflineMapInfo(mkolSearchRecord);
                            cityList.add(remoteCityInfo);
                        }
                    } else if (provinceCity.cityType == 2) {
                        // 普通城市转化为离线地图城市
                        OfflineMapInfo remoteCityInfo = toOfflineMapInfo(provinceCity);
                        cityList.add(remoteCityInfo);
                    }
                }
                // 对城市列表排序
                Collections.sort(cityList, new CityPinyinComparator());

                /* 获取热门地点 */
                List<MKOLSearchRecord> hotCitiesRecords = offlineMap.getHotCityList();
                // Sorting has already run at this point, so hot entries stay unsorted; they carry
                // the hot_city label as downloadUrl and 0 as downloadState.
                if (hotCitiesRecords != null) {
                    int numHotRecords = hotCitiesRecords.size();
                    // Walks the hot list from its end and inserts each entry at index 0, so the
                    // front keeps the SDK's order: hot [A, B, C] inserts C, then B, then A, giving
                    // [A, B, C, ...]. The cityID check stops at the first large ID met from the
                    // end.
                    for (int i = 0; i < numHotRecords; i++) {
                        MKOLSearchRecord hotCity = hotCitiesRecords.get(numHotRecords - i - 1);
                        // 遇到cityID大于10000的记录即停止遍历
                        if (hotCity.cityID > 10000) {
                            break;
                        }
                        OfflineMapInfo remoteCityInfo = new OfflineMapInfo();
                        remoteCityInfo.setFileSize(Integer.valueOf(hotCity.cityID));
                        remoteCityInfo.setCityName(hotCity.cityName);
                        remoteCityInfo.setDownloadUrl(getContext().getString(R.string.hot_city));
                        remoteCityInfo.setDownloadState(Integer.valueOf(0));
                        // The size comes from the first searchCity result when there is one,
                        // otherwise from the hot record itself.
                        List<MKOLSearchRecord> searchRecords = offlineMap.searchCity(hotCity.cityName);
                        long fileSize = 0;
                        if (searchRecords != null && searchRecords.size() > 0) {
                            fileSize = searchRecords.get(0).dataSize;
                            remoteCityInfo.setLastUpdateTime(fileSize);
                        } else {
                            remoteCityInfo.setLastUpdateTime(hotCity.dataSize);
                            fileSize = hotCity.dataSize;
                        }
                        remoteCityInfo.setFilePath(SizeConverter.formatDataSize(fileSize));
                        cityList.add(0, remoteCityInfo);
                    }
                }
                // 城市列表更新后，在主线程通知View
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is handed over only if a view is still attached when the post
                        // runs.
                        if (getView() != null) {
                            getView().showCityList(cityList);
                        }
                    }
                });
            }
        }).start();
    }
}
