/*
 * Fetches the booking packages for a parking lot and hands their list to the attached order view,
 * showing the view's loading state first.
 */
package com.hikvision.park.book;

import android.content.Context;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

public class BookOrderCreatePresenter extends BasePresenter<BookOrderCreateContract.OrderCreateView> {

    public BookOrderCreatePresenter(Context context) {
        super(context);
    }

    public void loadPackages(Integer parkId) {
        getView().showEmptyState();
        // The raw Action1 forwards to handleResult, which casts the result to a page and passes on
        // only its list.
        addSubscription(apiClient.getBookPackages(parkId)
                .subscribe(newSubscriber(new rx.functions.Action1() {
                    public void handleResult(PageResult<BasePackage> packages) {
                        getView().showPackageList(packages.getList());
                    }

                    @Override
                    public void call(Object o) {
                        handleResult((PageResult) o);
                    }
                }, getView(), false)));
    }
}
