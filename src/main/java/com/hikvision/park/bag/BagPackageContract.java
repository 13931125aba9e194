/*
 * Declares the callbacks BagPackagePresenter uses to hand a lot's monthly packages, or their
 * absence, to the order screen.
 */
package com.hikvision.park.bag;

import com.cloud.api.bean.BasePackage;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class BagPackageContract {
    interface BagOrderCreateView extends PresenterView {
        void showPackages(List<BasePackage> packages);
        void showNoPackage();
    }
}
