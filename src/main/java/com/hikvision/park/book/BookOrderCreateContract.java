/*
 * Declares the view callback the order presenter uses to hand back fetched booking packages.
 */
package com.hikvision.park.book;

import com.cloud.api.bean.BasePackage;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class BookOrderCreateContract {

    interface OrderCreateView extends PresenterView {
        void showPackageList(List<BasePackage> packageList);
    }

}
