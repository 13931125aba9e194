/*
 * Declares the callbacks SettingPresenter uses to report version-check results and completed
 * logout to the settings fragment.
 */
package com.hikvision.park.setting;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.park.common.base.PresenterView;

public class SettingContract {

    interface SettingView extends PresenterView {

        void showLatestVersion();

        void showUpdateInfo(AppUpdateInfo updateInfo);

        void showVersionCheckFailed();

        void showLoggedOut();
    }
}
