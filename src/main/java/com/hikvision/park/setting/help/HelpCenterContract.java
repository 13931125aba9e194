/*
 * Declares the view HelpCenterPresenter drives: opening a help page, showing a help list, and
 * refreshing that list in place.
 */
package com.hikvision.park.setting.help;

import com.cloud.api.bean.Help;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class HelpCenterContract {

    interface HelpCenterView extends PresenterView {

        void openHelp(String title, String path);

        void showHelps(List<Help> helps);

        void notifyDataChanged();
    }
}
