// Stand-in for the Baidu search SDK's SuggestionSearch (not served). Place search is a remote
// service, so the stand-in searches a small built-in list of places: a request answers, on the main
// looper, every place whose name contains the keyword and whose city is the requested city (any
// city when none is given).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuggestionSearch {

    private static final List<SuggestionResult.SuggestionInfo> PLACES = Arrays.asList(
            new SuggestionResult.SuggestionInfo("象山县人民政府", "宁波市", "象山县", new LatLng(29.4766, 121.8694)),
            new SuggestionResult.SuggestionInfo("象山汽车站", "宁波市", "象山县", new LatLng(29.4672, 121.8798)),
            new SuggestionResult.SuggestionInfo("象山影视城", "宁波市", "象山县", new LatLng(29.4470, 121.9190)),
            new SuggestionResult.SuggestionInfo("石浦渔港古城", "宁波市", "象山县", new LatLng(29.2052, 121.9543)),
            new SuggestionResult.SuggestionInfo("宁波站", "宁波市", "海曙区", new LatLng(29.8627, 121.5512)),
            new SuggestionResult.SuggestionInfo("天一广场", "宁波市", "海曙区", new LatLng(29.8720, 121.5566)),
            new SuggestionResult.SuggestionInfo("杭州东站", "杭州市", "上城区", new LatLng(30.2906, 120.2132)));

    /** The places that requests search. */
    public static List<SuggestionResult.SuggestionInfo> getPlaces() {
        return PLACES;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || TextUtils.isEmpty(option.keyword)) {
            return false;
        }
        final List<SuggestionResult.SuggestionInfo> matches = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo place : PLACES) {
            if (place.key != null && place.key.contains(option.keyword)
                    && (TextUtils.isEmpty(option.city) || TextUtils.equals(option.city, place.city))) {
                matches.add(place);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(matches));
                }
            }
        });
        return true;
    }
}
