/*
 * Declares what the download presenter drives on screen: confirm dialogs, the two lists and a
 * redraw. The presenter passes its complete-maps list as the first argument of
 * showOfflineMapLists.
 */
package com.hikvision.park.setting.offlinemap.download;

import com.hikvision.park.common.base.PresenterView;
import com.hikvision.park.common.bean.OfflineMapInfo;

import java.util.List;

public class OfflineMapDownloadContract {
    interface DownloadView extends PresenterView {
        void showDeleteConfirm(int listType, int index, String cityName);
        void showUpdateConfirm(int position, int fileSize);
        void showOfflineMapLists(List<OfflineMapInfo> downloadedList,
                                 List<OfflineMapInfo> downloadingList);
        void refreshViews();
    }
}
