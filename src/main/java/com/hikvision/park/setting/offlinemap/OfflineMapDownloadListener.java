/*
 * Interface through which a listener is told the file size of a city offline map download the user
 * has confirmed.
 */
package com.hikvision.park.setting.offlinemap;

/**
 * 离线地图下载管理Listener
 */

public interface OfflineMapDownloadListener {

    void onCityDownloadRequested(int fileSize);
}
