/*
 * Declares the one view callback through which the result presenter delivers found parking lots.
 */
package com.hikvision.park.search.result;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class SearchParkingResultContract {

    interface SearchResultView extends PresenterView {

        void showResults(List<ParkingInfo> results);
    }
}
