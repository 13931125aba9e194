// Stand-in for the Baidu search SDK's GeoCoder (not served). Reverse geocoding is a remote service,
// so the stand-in answers from the stand-ins' own address data: the nearest of the current location
// (LocationClient.setCurrentLocation, with its full address) and the suggestion places
// (SuggestionSearch.getPlaces; the place name stands as the street). Farther than 50 km from all of
// them there is no address detail. The result arrives on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {

    private static final double MAX_DISTANCE_M = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        ReverseGeoCodeResult.AddressComponent best = null;
        double bestDistance = MAX_DISTANCE_M;

        BDLocation current = LocationClient.getCurrentLocation();
        double d = DistanceUtil.getDistance(point, new LatLng(current.getLatitude(), current.getLongitude()));
        Address address = current.getAddress();
        if (d <= bestDistance && address != null) {
            bestDistance = d;
            best = component(address.city, address.district, address.street, address.streetNumber);
        }
        for (SuggestionResult.SuggestionInfo place : SuggestionSearch.getPlaces()) {
            if (place.pt == null) {
                continue;
            }
            d = DistanceUtil.getDistance(point, place.pt);
            if (d < bestDistance) {
                bestDistance = d;
                best = component(place.city, place.district, place.key, "");
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(best);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult.AddressComponent component(String city, String district,
            String street, String streetNumber) {
        ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
        c.city = city;
        c.district = district;
        c.street = street;
        c.streetNumber = streetNumber;
        return c;
    }
}
