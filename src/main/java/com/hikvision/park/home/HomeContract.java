/*
 * Declares the view side of the home screen's presenter contract: beyond PresenterView, the
 * presenter pushes popup data, counts, a parking record, a notice, advertisement images and a
 * badge into the view through these callbacks.
 */
package com.hikvision.park.home;

import com.cloud.api.bean.VariousPopupInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.ArrayList;

public interface HomeContract {

    interface HomeView extends PresenterView {


        void showPopup(VariousPopupInfo list);

        void showUnreadCount(Integer count);

        void showParkingRecord(String id,Integer status);

        void showNotice(String id,String notice);

        void showAdImages(ArrayList<String> advertisementList, Integer tlpm);

        void showBadge(Integer badge);

        void showStatusCount(Integer count);

        void showMessage2(String msg);

        void hideLoading2();
    }
}
