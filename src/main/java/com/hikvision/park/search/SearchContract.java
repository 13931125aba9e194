/*
 * Declares the view callbacks that the search presenter drives: showing or refreshing the history
 * and suggestion lists, filling the city list and city label, and returning or navigating with a
 * chosen DestinationInfo.
 */
package com.hikvision.park.search;

import com.hikvision.park.common.base.PresenterView;
import com.hikvision.park.common.bean.DestinationInfo;

import java.util.List;

public class SearchContract {

    interface SearchView extends PresenterView {

        void returnSelectedLocation(DestinationInfo eles);

        void showHistory(List<DestinationInfo> historyElements);

        void refreshHistory();

        void showSuggestions(List<DestinationInfo> searchElements);

        void refreshSuggestions();

        void showCityList(List<CityGroup> cityList);

        void setCityText(String selectCity);

        void navigateToParkingResult(DestinationInfo eles);
    }
}
