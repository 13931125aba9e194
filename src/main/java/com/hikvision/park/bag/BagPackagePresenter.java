/*
 * Loads the monthly packages of a lot for a given plate color and passes them to the order
 * confirmation view.
 */
package com.hikvision.park.bag;

import android.content.Context;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.List;

public class BagPackagePresenter extends BasePresenter<BagPackageContract.BagOrderCreateView> {

    public BagPackagePresenter(Context context) {
        super(context);
    }

    /**
     * Shows loading first, then fetches through getBagPackages. A null or empty list becomes
     * showNoPackage, and any other list goes to showPackages.
     */
    public void loadPackages(Integer parkId, Integer plateColor) {
        getView().showEmptyState();
        addSubscription(apiClient.getBagPackages(parkId, plateColor).subscribe(newSubscriber(
                new rx.functions.Action1<PageResult<BasePackage>>() {
                    @Override
                    public void call(PageResult<BasePackage> result) {
                        List<BasePackage> packages = result.getList();
                        if (packages == null || packages.size() == 0) {
                            getView().showNoPackage();
                        } else {
                            getView().showPackages(packages);
                        }
                    }
                }, getView(), false)));
    }
}
