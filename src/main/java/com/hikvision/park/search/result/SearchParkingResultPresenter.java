/*
 * Runs the parking search for a destination. It shows the loading state, requests the lots around
 * the destination's coordinates filtered by parameters built from the business type, and passes
 * the page's list to showResults.
 */
package com.hikvision.park.search.result;

import android.content.Context;

import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.common.c.ParkingTypeParams;

public class SearchParkingResultPresenter extends BasePresenter<SearchParkingResultContract.SearchResultView> {

    public SearchParkingResultPresenter(Context context) {
        super(context);
    }

    public void searchParking(DestinationInfo destinationInfo, Integer businessType) {
        // show the empty state firstly.
        getView().showEmptyState();
        // This call takes latitude before longitude.
        addSubscription(apiClient.getParkingList(
                destinationInfo.getLatitude(), destinationInfo.getLongitude(), 0,
                ParkingTypeParams.buildTypeParams(businessType), 0, 0)
                .subscribe(newSubscriber((rx.functions.Action1<PageResult<ParkingInfo>>) pageResult -> {
                    getView().showResults(pageResult.getList());
                }, getView(), false)));
    }

    @Override
    protected void attachView(SearchParkingResultContract.SearchResultView view) {
        super.attachView(view);
    }
}
