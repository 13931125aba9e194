/*
 * Drives the destination search screen. It keeps the chosen city, asks the map SDK for keyword
 * suggestions in that city, and keeps a capped, de-duplicated search history in shared
 * preferences. The constructor registers this object as the suggestion listener, so results from
 * requestSuggestions come back later through onGetSuggestionResult, which fills suggestionList and
 * tells the view. History is written by saveHistory when onResultSelected handles a pick, and
 * loadHistory reads it back newest first. The city list is fetched once through the API client and
 * grouped by pinyin initial for the city picker.
 */
package com.hikvision.park.search;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cloud.api.bean.CityInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.Cn2Spell;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.DestinationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView> implements
        OnGetSuggestionResultListener {

    /** Search history tag */
    private static final String SEARCH_HISTORY_TAG = "SEARCH_HISTORY";
    /** History list */
    private List<DestinationInfo> historyList = new ArrayList<>();
    /** Suggestion list */
    private List<DestinationInfo> suggestionList = new ArrayList<>();
    /** City list */
    private List<CityInfo> cityList = new ArrayList<>();
    /** The search sdk */
    private SuggestionSearch suggestionSearch;
    /** Locate city */
    private String locateCity;
    /** Selected city */
    private String selectedCity;
    /** Search mode */
    private int searchMode;
    /** Is first request search suggestion result */
    private boolean firstSuggestion = true;
    /** Max history size */
    private static final int MAX_HISTORY_SIZE = 10;

    public SearchPresenter(Context context) {
        super(context);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
    }

    /**
     * Releases the suggestion search when the search screen is destroyed.
     */
    public void onDestroy() {
        suggestionSearch.destroy();
    }

    /**
     * Save search history, but make sure do not save duplicate history.
     */
    private void saveHistory(DestinationInfo destinationInfo) {
        // Builds the record in the same comma layout that loadHistory splits, so the check below
        // is an exact string match on all four fields.
        StringBuilder recordBuilder = new StringBuilder();
        recordBuilder.append(destinationInfo.getDestName())
                .append(",")
                .append(destinationInfo.getAddress())
                .append(",")
                .append(destinationInfo.getLongitude())
                .append(",")
                .append(destinationInfo.getLatitude());
        String searchHistory = (String) SPUtils.get(getContext(),
                SEARCH_HISTORY_TAG, "");
        // An empty preference splits into a single empty element, so the first save takes the
        // non-duplicate branch and stores only the new record.
        String[] historyArray = searchHistory.split(";");
        boolean isDuplicate = false;
        StringBuilder newRecordBuilder = new StringBuilder();
        for (int i = 0; i < historyArray.length; i++) {
            // A match is moved to the end, the newest slot, by rebuilding the string from the
            // other records and appending it after the last one; e.g. 'A;B;C;' with B picked
            // becomes 'A;C;B;'. When the match is already last, the append branch never runs and
            // the stored string stays as it was.
            if (historyArray[i].equals(recordBuilder.toString())) {
                newRecordBuilder.setLength(0);
                for (int j = 0; j < historyArray.length; j++) {
                    if (j != i) {
                        newRecordBuilder.append(historyArray[j] + ";");
                        if(j == historyArray.length - 1) {
                            newRecordBuilder.append(historyArray[i] + ";");
                            searchHistory = newRecordBuilder.toString();
                        }
                    }
                }
                isDuplicate = true;
            }
        }
        if (!isDuplicate) {
            // At the cap the oldest record, the first one, is dropped before appending, so ten
            // stored records A..J become B..J plus the new one and the history never grows past
            // MAX_HISTORY_SIZE.
            if(historyArray.length >= MAX_HISTORY_SIZE) {
                newRecordBuilder.setLength(0);
                for (int i = 0; i < historyArray.length - 1; i++) {
                    newRecordBuilder.append(historyArray[i + 1] + ";");
                }
                searchHistory = newRecordBuilder.toString();
            }
            searchHistory = new StringBuilder(searchHistory)
                    .append(recordBuilder.toString()).append(";")
                    .toString();
        }
        SPUtils.put(getContext(), SEARCH_HISTORY_TAG, searchHistory);
    }

    /**
     * A position of -1 picks the located city; any other value indexes cityList, so loadCities
     * must have filled it. Picking the city already selected returns without touching the view.
     */
    public void selectCity(int position) {
        if (position == -1) {
            if (TextUtils.equals(selectedCity, locateCity)) {
                return;
            }
            selectedCity = locateCity;
        } else {
            if (TextUtils.equals(selectedCity, cityList.get(position)
                    .getCityName())) {
                return;
            }
            selectedCity = cityList.get(position).getCityName();
        }
        getView().setCityText(selectedCity);
    }

    /**
     * Handle the search result selected event.
     *
     * @param type     0: history 1: suggestion
     * @param position
     */
    public void onResultSelected(int type, int position) {
        // Type 0 reads the history list and any other value the suggestion list. The pick is saved
        // before the view is told, which also moves a re-picked history entry to the newest slot
        // in storage.
        List<DestinationInfo> list = type == 0 ? historyList : suggestionList;
        DestinationInfo destinationInfo = list.get(position);
        saveHistory(destinationInfo);
        if (searchMode == 0) {
            getView().returnSelectedLocation(destinationInfo);
        } else {
            getView().navigateToParkingResult(destinationInfo);
        }
    }

    @Override
    protected void attachView(SearchContract.SearchView view) {
        super.attachView(view);
        // Pushes the current city to the newly attached view, so a setLocateCity call made before
        // attaching shows in the city text.
        getView().setCityText(selectedCity);
    }

    public void setLocateCity(String locateCity) {
        this.locateCity = locateCity;
        this.selectedCity = locateCity;
    }

    public void loadHistory() {
        // The list is read from storage only while it is empty; later saves change the preference
        // but not this in-memory list.
        if (historyList.size() > 0) {
            PLog.w("Search history list has loaded");
            return;
        }
        String searchHistory = (String) SPUtils.get(getContext(),
                SEARCH_HISTORY_TAG, "");
        if (!TextUtils.isEmpty(searchHistory)) {
            final String[] historyArray = searchHistory.split(";");
            if (historyArray.length > 0) {
                // Sort it in reverse order of search history
                for (int i = 0; i < historyArray.length; i++) {
                    // Walking the array from its end puts the newest record first, because
                    // saveHistory appends new and re-picked records at the end.
                    String historyItem = historyArray[historyArray.length - 1 - i];
                    String[] info = historyItem.split(",");
                    // Records with fewer than four comma fields are skipped, and only the first
                    // four fields are read.
                    if (info.length >= 4) {
                        DestinationInfo destinationInfo = new DestinationInfo();
                        destinationInfo.setDestName(info[0]);
                        destinationInfo.setAddress(info[1]);
                        destinationInfo.setLongitude(info[2]);
                        destinationInfo.setLatitude(info[3]);
                        historyList.add(destinationInfo);
                    }
                }
                getView().showHistory(historyList);
            }
        } else {
            PLog.w("Search history is empty");
        }
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public void requestSuggestions(String keyword) {
        // With no city set, no request is made and no result callback follows.
        if (TextUtils.isEmpty(selectedCity)) {
            PLog.w("Set city is empty");
            return;
        }
        suggestionSearch
                .requestSuggestion(new SuggestionSearchOption()
                        .keyword(keyword).city(selectedCity));
    }

    public void clearHistory() {
        SPUtils.remove(getContext(), SEARCH_HISTORY_TAG);
        historyList.clear();
        getView().refreshHistory();
    }

    public void loadCities() {
        // Cities are fetched only while cityList is empty; a later call returns early.
        if (cityList.size() > 0) {
            PLog.w("City list has loaded");
            return;
        }
        addSubscription(apiClient.getCityList(0)
                .subscribe(newSubscriber((rx.functions.Action1<PageResult<CityInfo>>) pageResult -> {
                    cityList.addAll(pageResult.getList());
                    if (cityList.size() > 0) {
                        // Set header id
                        for (CityInfo cityInfo : cityList) {
                            // Upper-cases the pinyin initial of the name. The header id is that
                            // letter's char code, e.g. 'B' gives 66, so cities with the same
                            // initial share a section header.
                            String letter = Cn2Spell
                                    .getPinYinFirstLetter(cityInfo.getCityName())
                                    .toUpperCase();
                            cityInfo.setFirstLetter(letter);
                            cityInfo.setHeaderId((int) letter.charAt(0));
                        }
                        Collections.sort(cityList, new CityFirstLetterComparator());
                    }
                    // Copies each sorted city into a CityGroup for the view; an empty response
                    // still hands the view an empty list.
                    List<CityGroup> cityGroups = new ArrayList<>();
                    for (CityInfo cityInfo : cityList) {
                        CityGroup cityGroup = new CityGroup();
                        cityGroup.cityName.set(cityInfo.getCityName());
                        cityGroup.firstLetter.set(cityInfo.getFirstLetter());
                        cityGroup.headerId.set(cityInfo.getHeaderId());
                        cityGroups.add(cityGroup);
                    }
                    getView().showCityList(cityGroups);
        }, getView(), false)));
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // The view may already be detached.
        if (getView() == null) {
            return;
        }
        // A null result or a null suggestion list returns before clearing, so the view keeps the
        // previous suggestions.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        // suggestionList is cleared and refilled, never replaced, so it stays the same object
        // handed to showSuggestions on the first result, and refreshSuggestions only needs to
        // redraw it.
        suggestionList.clear();
        if (suggestionResult.getAllSuggestions().size() > 0) {
            for (SuggestionResult.SuggestionInfo info : suggestionResult
                    .getAllSuggestions()) {
                // Make sure to filter invalid suggestion result
                if (info.pt != null && TextUtils.equals(info.city, selectedCity)) {
                    DestinationInfo destinationInfo = new DestinationInfo();
                    destinationInfo.setDestName(info.key);
                    // The address is the city and district joined with no separator.
                    destinationInfo.setAddress(info.city + info.district);
                    destinationInfo.setLongitude(String.valueOf(info.pt.longitude));
                    destinationInfo.setLatitude(String.valueOf(info.pt.latitude));
                    suggestionList.add(destinationInfo);
                }
            }
        } else {
            PLog.w("Not get any suggestion result");
        }
        // First triggered, call showSuggestions.
        if (firstSuggestion) {
            firstSuggestion = false;
            getView().showSuggestions(suggestionList);
        } else { // Second and so on triggered, call onSuggestionsUpdated.
            getView().refreshSuggestions();
        }
    }
}
