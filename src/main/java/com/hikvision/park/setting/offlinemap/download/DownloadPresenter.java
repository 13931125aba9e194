/*
 * Tracks the device's offline maps in two lists built from the SDK's local update records and
 * keeps them in step with SDK events and user actions. loadLists fills the lists on first use:
 * downloadingList gets maps at ratio 100 and downloadedList gets the rest. SDK callbacks of type 0
 * and onUpdateStateChanged both go through refreshCityUpdate, which refreshes an entry or moves it
 * between the lists and then asks the view to redraw. The SDK instance is created in attachView,
 * so attach must happen before loadLists or any action. Each entry keeps its city ID in fileSize.
 */
package com.hikvision.park.setting.offlinemap.download;

import android.content.Context;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SizeConverter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadPresenter extends BasePresenter<OfflineMapDownloadContract.DownloadView>
        implements MKOfflineMapListener {
    /**
     * Maps below ratio 100; positions from the view's in-progress list index into it.
     */
    private List<OfflineMapInfo> downloadedList;
    /**
     * Maps at ratio 100; positions from the view's complete list index into it.
     */
    private List<OfflineMapInfo> downloadingList;
    private MKOfflineMap offlineMap;

    public DownloadPresenter(Context context) {
        super(context);
        downloadedList = new ArrayList<OfflineMapInfo>();
        downloadingList = new ArrayList<OfflineMapInfo>();
    }


    @Override
    public void onGetOfflineMapState(int type, int numOrState) {
        // Events that arrive after the view detaches are dropped.
        if (getView() == null) {
            return;
        }
        switch (type) {
            // 离线包状态变化
            case 0:
                // 刷新离线地图列表
                refreshCityUpdate(numOrState);
                break;
            // 新安装的离线城市数量
            case 6:
                PLog.d("add offlinemap num:%d" + numOrState);
                break;
            // 网络错误
            case 2:
                ToastUtils.showShortToast(getContext(), R.string.server_or_network_error, false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an entry from an SDK update record. The total size is the first searchCity hit's
     * dataSize, kept in lastUpdateTime and formatted into filePath; the downloaded part is total ×
     * ratio/100, formatted into fileName (e.g. 20,000,000 at ratio 45 gives 9,000,000). Without a
     * search hit, the server size is the total and the record's own size is the downloaded part.
     */
    private OfflineMapInfo toOfflineMapInfo(MKOLUpdateElement mkolUpdateElement) {
        OfflineMapInfo offlineMapInfo = new OfflineMapInfo();
        offlineMapInfo.setFileSize(mkolUpdateElement.cityID);
        offlineMapInfo.setCityName(mkolUpdateElement.cityName);
        offlineMapInfo.setStatus(mapStatusToState(mkolUpdateElement.status));
        offlineMapInfo.setChecked(mkolUpdateElement.update);
        offlineMapInfo.setDownloadProgress(mkolUpdateElement.ratio);
        int fileSize = 0;
        ArrayList<MKOLSearchRecord> updateRecordList = offlineMap.searchCity(mkolUpdateElement.cityName);
        if (updateRecordList != null && updateRecordList.size() > 0) {
            long totalFileSize = updateRecordList.get(0).dataSize;
            offlineMapInfo.setLastUpdateTime(totalFileSize);
            offlineMapInfo.setFilePath(SizeConverter.formatDataSize(totalFileSize));
            fileSize = (int) (offlineMapInfo.getLastUpdateTime() * (mkolUpdateElement.ratio / 100.0f));
        } else {
            // 没有离线地图记录，更新大小就是总大小
            offlineMapInfo.setLastUpdateTime((long) mkolUpdateElement.serversize);
            offlineMapInfo.setFilePath(SizeConverter.formatDataSize(mkolUpdateElement.serversize));
            fileSize = mkolUpdateElement.size;
        }
        offlineMapInfo.setFileName(SizeConverter.formatDataSize(fileSize));
        return offlineMapInfo;
    }

    /**
     * Reuses the total already stored in lastUpdateTime to recompute the downloaded amount, so a
     * progress update needs no new search.
     */
    private OfflineMapInfo refreshOfflineMapInfo(OfflineMapInfo offlineMapInfo,
                                                 MKOLUpdateElement mkolUpdateElement) {
        int fileSize = (int) (offlineMapInfo.getLastUpdateTime() * (mkolUpdateElement.ratio / 100.0f));
        offlineMapInfo.setFileName(SizeConverter.formatDataSize(fileSize));
        offlineMapInfo.setStatus(mapStatusToState(mkolUpdateElement.status));
        offlineMapInfo.setChecked(mkolUpdateElement.update);
        offlineMapInfo.setDownloadProgress(mkolUpdateElement.ratio);
        return offlineMapInfo;
    }

    /**
     * Folds SDK statuses into the app's states: 1 to 3 pass through, 4 and 10 become 5, 5 to 9
     * become 4, and anything else becomes 0. toggleDownload branches on these mapped values.
     */
    private Integer mapStatusToState(int status) {
        if (1 == status) {
            return 1;
        } else if (2 == status) {
            return 2;
        } else if (3 == status) {
            return 3;
        } else if (4 == status
                || 10 == status) {
            return 5;
        } else if (7 == status
                || 5 == status
                || 6 == status
                || 8 == status
                || 9 == status) {
            return 4;
        }
        return 0;
    }

    /**
     * Looks the city up again in the SDK; if there is no record, nothing changes and the view is
     * not redrawn.
     */
    private void refreshCityUpdate(int cityId) {
        // 通过城市ID找到离线包更新信息
        MKOLUpdateElement mkolUpdateElement = offlineMap.getUpdateInfo(cityId);
        if (mkolUpdateElement != null) {
            // 已下载列表是否包含要更新的离线包
            OfflineMapInfo offlineMapInfo = null;
            for (OfflineMapInfo tmpDownloadedCity : downloadedList) {
                if (tmpDownloadedCity.getFileSize() == mkolUpdateElement.cityID) {
                    offlineMapInfo = tmpDownloadedCity;
                    break;
                }
            }
            // A city not yet in the in-progress list is added there and dropped from the complete
            // list if it was present, then the view redraws.
            if (offlineMapInfo == null) {
                // 已下载列表不包含要更新的离线包，创建新离线包，放入已下载列表
                offlineMapInfo = toOfflineMapInfo(mkolUpdateElement);
                downloadedList.add(offlineMapInfo);
                // 从下载中列表删除该离线包
                OfflineMapInfo deleteDownloading = null;
                for (OfflineMapInfo tmpDownloadingCity : downloadingList) {
                    if (tmpDownloadingCity.getFileSize() == mkolUpdateElement.cityID) {
                        deleteDownloading = tmpDownloadingCity;
                        break;
                    }
                }
                if (deleteDownloading != null) {
                    downloadingList.remove(deleteDownloading);
                }
            } else {
                // 更新离线包信息
                offlineMapInfo = refreshOfflineMapInfo(offlineMapInfo, mkolUpdateElement);
                // Progress below 100 updates the entry in place but returns without refreshViews;
                // only reaching 100 moves the entry to the complete list and redraws.
                if (mkolUpdateElement.ratio != 100) {
                    return;
                }
                // 从已下载列表中移除，加入下载列表
                downloadedList.remove(offlineMapInfo);
                downloadingList.add(offlineMapInfo);
            }
            getView().refreshViews();
        }
    }

    /**
     * Acts on the in-progress list by mapped state. State 1 or 2 pauses and marks 3 without
     * restarting; 3 resumes; 4 removes the SDK copy and downloads again; any other state just
     * starts. Every path except the pause sets state 2 and calls start with the city ID.
     */
    public void toggleDownload(int position) {
        OfflineMapInfo offlineMapInfo = downloadedList.get(position);
        if (offlineMapInfo.getStatus() == 1
                || offlineMapInfo.getStatus() == 2) {
            // 下载中或等待中，暂停离线地图下载
            offlineMap.pause(offlineMapInfo.getFileSize());
            offlineMapInfo.setStatus(3);
            return;
        } else if (offlineMapInfo.getStatus() == 3) {
            // 暂停中，继续下载离线地图
            offlineMapInfo.setStatus(2);
        } else if (offlineMapInfo.getStatus() == 4) {
            // 删除后重新下载
            offlineMapInfo.setStatus(2);
            offlineMap.remove(offlineMapInfo.getFileSize());
        } else {
            offlineMapInfo.setStatus(2);
        }
        offlineMap.start(offlineMapInfo.getFileSize());
    }

    /**
     * listType 0 picks the in-progress list and pauses that map first, marking it 3, so a
     * cancelled dialog can resume it through toggleDownload; any other type picks the complete
     * list.
     */
    public void requestDelete(int listType, int index) {
        OfflineMapInfo offlineMapInfo;
        if (listType == 0) {
            // 删除下载中的离线包，暂停下载
            offlineMapInfo = downloadedList.get(index);
            offlineMap.pause(offlineMapInfo.getFileSize());
            offlineMapInfo.setStatus(3);
        } else {
            offlineMapInfo = downloadingList.get(index);
        }
        getView().showDeleteConfirm(listType, index, offlineMapInfo.getCityName());
    }

    @Override
    protected void attachView(OfflineMapDownloadContract.DownloadView downloadView) {
        super.attachView(downloadView);
        // The SDK instance is created on the first attach, with this presenter as its listener.
        if (offlineMap == null) {
            offlineMap = new MKOfflineMap();
            offlineMap.init(this);
        }
    }

    /**
     * Runs only while both lists are empty, so later resumes keep the current lists. It passes the
     * complete list first and the in-progress list second, which is the order the view expects.
     */
    public void loadLists() {
        if (downloadedList.size() > 0 || downloadingList.size() > 0) {
            // 城市列表已经存在
            return;
        }
        ArrayList<MKOLUpdateElement> localMaps = offlineMap.getAllUpdateInfo();
        // 转换为离线地图展示信息
        if (localMaps != null && localMaps.size() > 0) {
            for (MKOLUpdateElement localMap : localMaps) {
                OfflineMapInfo localOfflineMap = toOfflineMapInfo(localMap);
                if (localMap.ratio == 100) {
                    downloadingList.add(localOfflineMap);
                } else {
                    downloadedList.add(localOfflineMap);
                }
            }
        }
        getView().showOfflineMapLists(downloadingList, downloadedList);
    }

    /**
     * Moves a complete map back to the in-progress list as state 2 and redraws before asking the
     * SDK to update it, so later SDK events find it in the in-progress list.
     */
    public void startUpdate(int position) {
        OfflineMapInfo offlineMapInfo = downloadingList.get(position);
        offlineMapInfo.setStatus(2);
        downloadingList.remove(offlineMapInfo);
        downloadedList.add(offlineMapInfo);
        getView().refreshViews();
        offlineMap.update(offlineMapInfo.getFileSize());
    }

    /**
     * listType follows the same convention as requestDelete: 0 means in-progress, anything else
     * means complete.
     */
    public void deleteMap(int listType, int position) {
        OfflineMapInfo offlineMapInfo = listType == 0
                ? downloadedList.get(position) : downloadingList.get(position);
        offlineMap.remove(offlineMapInfo.getFileSize());
        if (listType == 0) {
            downloadedList.remove(offlineMapInfo);
        } else {
            downloadingList.remove(offlineMapInfo);
        }
        getView().refreshViews();
    }

    /**
     * The argument is used as a city ID.
     */
    public void onUpdateStateChanged(int fileSize) {
        refreshCityUpdate(fileSize);
    }

    /**
     * checked holds the SDK's update flag, so only maps that have an update open the dialog.
     */
    public void requestUpdate(int position) {
        OfflineMapInfo offlineMapInfo = downloadingList.get(position);
        if (offlineMapInfo.getChecked()) {
            // 可以更新才会显示dialog框
            getView().showUpdateConfirm(position, offlineMapInfo.getFileSize());
        }
    }
}
