/*
 * Declares the callbacks the plate list presenter uses to hand the view its plates, default-change
 * results and refresh requests.
 */
package com.hikvision.park.user.platelist;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class PlateListContract {

    interface PlateListView extends PresenterView {

        void showPlates(List<PlateInfo> plates, int maxCount);

        void showSetDefaultSuccess();

        void refreshList();

    }

}
