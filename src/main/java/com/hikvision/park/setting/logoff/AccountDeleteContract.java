/*
 * Declares the views driven by AccountDeletePresenter: the check-list screen, and the result
 * screen that also toggles confirmation and reports deletion success.
 */
package com.hikvision.park.setting.logoff;

import com.cloud.api.bean.AccountDeleteCheckInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public interface AccountDeleteContract {

    /**
     * This common base lets one presenter type hold either screen.
     */
    interface AccountDeleteView extends PresenterView {
    }

    interface CheckListView extends AccountDeleteView {

        void showCheckItems(List<AccountDeleteCheckInfo> checkInfos);
    }

    interface ResultView extends AccountDeleteView {

        void showCheckItems(List<AccountDeleteCheckInfo> checkInfos);

        void setConfirmEnabled(boolean enabled);

        void onDeleteSuccess();

    }
}
