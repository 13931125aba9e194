/*
 * Implements MapOperator on a Baidu MapView. bindMapView must come first: it wires the map's
 * status, load, marker-click and map-click listeners and creates the geocoder, and most other
 * calls require the bound view. Markers live in an insertion-ordered map under caller ids, with
 * one `selected` reference. A location client started by startLocation feeds fixes into the map's
 * my-location layer and to the callback, and getUserLatLng, moveToMyLocation and the map-loaded
 * handler later read that data back. onDestroy releases the client, the geocoder and the view.
 */
package com.hikvision.park.common.third.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.common.base.Preconditions;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.common.navigation.NavigationHelper;
import com.hikvision.park.xiangshan.R;

import java.util.LinkedHashMap;

/**
 * map presenter
 */
public class MapPresenter implements MapOperator {

    private final Context context;

    private MapCallback callback;

    private LocationClient client;

    /**
     * Last map centre seen. It suppresses status callbacks for moves of 10 m or less, and it is
     * updated even when no callback fires. For example, two 8 m drags in a row report nothing,
     * though the map is then 16 m from the last reported centre.
     */
    private LatLng lastCenter;

    private MapView view;

    /**
     * Insertion order gives getMarkerInfoAt its positions; putting an existing id again keeps that
     * id's original position.
     */
    private LinkedHashMap<Integer, Marker> markers;

    /**
     * Null when nothing is selected; selectMarker sets it, deselectMarker and clearMarkers reset
     * it.
     */
    private Marker selected;

    private GeoCoder geoCoder;

    /**
     * False means the next valid fix should animate the map to the user and then set this back to
     * true.
     */
    private boolean followLocation = true;


    private BaiduMap.OnMapLoadedCallback mapLoadedCallback
            = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
        /* 地图加载完成后移动到当前位置,尚无定位数据时等首次定位后再移动 */
            MyLocationData data = view.getMap().getLocationData();
            if (data != null) animateTo(data.latitude, data.longitude);
            else {
                // No location yet, so the first fix in locationListener does the centring instead.
                followLocation = false;
            }
        }
    };

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // view is null before bindMapView, and fixes that arrive then are dropped.
            if (location == null || view == null) return;
            if (!LocationService.isFix(location)) return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            // Stored on the map so later reads of getLocationData see the latest fix.
            view.getMap().setMyLocationData(locData);
            // Fires for every valid fix, roughly once per scan span set in startLocation.
            callback.onLocationChanged(location.getLatitude(), location.getLongitude());
            if (!followLocation) {
                followLocation = true;
                // If a fix came before the map loaded, followLocation is still true, and
                // onMapLoaded does the centring instead.
                animateTo(locData.latitude, locData.longitude);
            }

        }
    };

    private BaiduMap.OnMapStatusChangeListener mapStatusListener
            = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng position = mapStatus.target;
            // DistanceUtil returns metres.
            if (lastCenter == null
                    || DistanceUtil.getDistance(position, lastCenter) > 10) {
                lastCenter = position;
                callback.onMapStatusChanged(position.latitude, position.longitude);
            } else {
                lastCenter = position;
            }
        }
    };

    private BaiduMap.OnMarkerClickListener markerClickListener
            = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            // A tap on the already selected marker is consumed without a callback; returning true
            // marks every marker tap as handled.
            if (selected == marker) return true;
            callback.onMarkerClick(marker.getExtraInfo());
            return true;
        }
    };

    private BaiduMap.OnMapClickListener mapClickListener
            = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            callback.onMapClick(latLng.latitude, latLng.longitude);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // POI taps are left unhandled here.
            return false;
        }
    };

    private OnGetGeoCoderResultListener geoCoderListener
            = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        /**
         * 反向地理编码结果回调
         *
         * @param result 反向地理编码结果
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // When the result or its address detail is missing, no callback is made, so the caller
            // hears nothing about the failure.
            if (result != null && result.getAddressDetail() != null) {
                ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
                // Joined with no separators, so district "X", street "Y" and number "3" give
                // "XY3".
                callback.onAddressResolved(component.city,
                        component.district + component.street + component.streetNumber);
            }
        }
    };


    private MapPresenter(MapCallback callback) {
        // The callback must itself be a Context, or this cast throws ClassCastException.
        this.context = (Context) callback;
        this.callback = callback;
        this.markers = new LinkedHashMap<>();
    }

    public static MapPresenter create(MapCallback callback) {
        return new MapPresenter(callback);
    }

    /**
     * 打开选中的停车场导航界面
     */
    private void startNavi(Marker marker) {
        // Each missing piece of data, checked in order, logs an error and returns without starting
        // navigation.
        if (marker == null) {
            PLog.e("Can not get destination location, navi start fail.");
            return;
        }
        LatLng userLatLng = getUserLatLng();
        if (userLatLng == null) {
            PLog.e("Can not get user location, navi start fail.");
            return;
        }
        Bundle extra = marker.getExtraInfo();
        if (extra == null) {
            PLog.e("Can not get marker extra info, navi start fail.");
            return;
        }
        // May be null when the extras have no "parking_name" entry.
        String parkName = extra.getString("parking_name");
        NavigationHelper.startNavigation(context, context.getString(R.string.self_location),
                userLatLng.latitude, userLatLng.longitude,
                parkName,
                marker.getPosition().latitude, marker.getPosition().longitude);
    }

    private LatLng getUserLatLng() {
        // Reads the fix stored by locationListener; it requires a bound view.
        MyLocationData data = view.getMap().getLocationData();
        if (data == null) return null;
        return new LatLng(data.latitude, data.longitude);
    }

    @Override
    public Bundle getMarkerInfo(Integer id) {
        Marker marker = markers.get(id);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + id);
            return null;
        }
        return marker.getExtraInfo();
    }

    @Override
    public void onResume() {
        Preconditions.checkNotNull(view);
        view.onResume();
    }

    @Override
    public void reverseGeocode(double lat, double lng) {
        // geoCoder is created in bindMapView, so a bound view implies the geocoder exists.
        Preconditions.checkNotNull(view);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(lat, lng)));
    }

    @Override
    public void addMarker(double lat, double lng, Bitmap bitmapDescriptor, Bundle extraInfo, Integer id) {
        Preconditions.checkNotNull(view);
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor))
                .position(new LatLng(lat, lng))
                .extraInfo(extraInfo);
        // The overlay is a Marker because the options passed are MarkerOptions.
        Marker marker = (Marker) view.getMap().addOverlay(options);
        // Replaces any earlier entry for the same id.
        markers.put(id, marker);
    }

    @Override
    public void bindMapView(MapView mapView) {
        this.view = mapView;
        BaiduMap baiduMap = this.view.getMap();
        view.showZoomControls(false);
        view.setLogoPosition(LogoPosition.logoPostionleftTop);
        // Converts 16 dp left and 36 dp top padding to pixels for this screen's density.
        view.setPadding(
                DensityUtils.dp2px(view.getResources(), 16), DensityUtils.dp2px(view.getResources(), 36), 0, 0);

        baiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(true);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory.fromResource(R.drawable.ic_geo)));
        // 设置地图放大倍数
        baiduMap.setMaxAndMinZoomLevel(
                baiduMap.getMaxZoomLevel() - 2, baiduMap.getMinZoomLevel() + 2);

        baiduMap.setOnMapStatusChangeListener(this.mapStatusListener);
        baiduMap.setOnMapLoadedCallback(this.mapLoadedCallback);
        baiduMap.setOnMarkerClickListener(this.markerClickListener);
        baiduMap.setOnMapClickListener(this.mapClickListener);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this.geoCoderListener);
    }

    @Override
    public void selectMarker(Integer markerId, Bitmap bitmapDescriptor) {
        Preconditions.checkNotNull(view);
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return;
        }
        BitmapDescriptor icon = marker.getIcon();
        // The old descriptor is recycled before the new icon is set, to free its bitmap.
        if (icon != null) icon.recycle();
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor));
        marker.setToTop();
        // Overwrites any prior selection without restoring that marker's icon, so callers deselect
        // it first.
        selected = marker;
    }

    @Override
    public void updateMarker(Integer markerId, Bitmap bitmapDescriptor, Bundle extraInfo) {
        Preconditions.checkNotNull(view);
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return;
        }
        BitmapDescriptor icon = marker.getIcon();
        if (icon != null) icon.recycle();
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor));
        marker.setExtraInfo(extraInfo);
    }

    @Override
    public boolean isSelected(int id) {
        return markers.get(id) == selected;
    }

    @Override
    public Bundle getMarkerInfoAt(int pos) {
        Bundle info = null;
        int index = 0;
        // Rejects positions past the end; with 3 markers, pos 3 gives 2 < 3 and returns null. A
        // negative pos never matches in the loop and also returns null.
        if (markers.size() - 1 < pos) {
            PLog.e("Marker map size is smaller than pos");
            return null;
        }
        for (Marker e : markers.values()) {
            if (index == pos) {
                info = e.getExtraInfo();
                break;
            }
            index++;
        }
        return info;
    }

    @Override
    public void onPause() {
        Preconditions.checkNotNull(view);
        view.onPause();
    }

    public void moveTo(double lat, double lng) {
        Preconditions.checkNotNull(view);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
        view.getMap().animateMapStatus(update);
    }

    @Override
    public void deselectMarker(Integer markerId, Bitmap bitmapDescriptor) {
        // Acts only when the given id maps to the currently selected marker.
        if (selected == null || selected != markers.get(markerId)) {
            PLog.w("No selected marker exist");
            return;
        }
        BitmapDescriptor icon = selected.getIcon();
        if (icon != null) icon.recycle();
        selected.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor));
        selected = null;
    }

    @Override
    public void onDestroy() {
        Preconditions.checkNotNull(view);
        // The client exists only after startLocation.
        if (client != null) {
            client.stop();
            client.unRegisterLocationListener(this.locationListener);
        }
        if (geoCoder != null) geoCoder.destroy();
        // The my-location layer is switched off before the view itself is destroyed.
        view.getMap().setMyLocationEnabled(false);
        view.onDestroy();
    }

    @Override
    public void setCenter(double lat, double lng) {
        Preconditions.checkNotNull(view);
        // Setting lastCenter first means the status-finish event for this jump falls within 10 m
        // and does not report again; the callback below reports it once.
        lastCenter = new LatLng(lat, lng);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(lastCenter);
        view.getMap().setMapStatus(update);
        callback.onMapStatusChanged(lat, lng);
    }

    @Override
    public void startLocation() {
        // A new client is built each call from the callback's own Context.
        client = new LocationClient(context);
        client.registerLocationListener(this.locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        // 定位改变时回调时间间隔,ms
        option.setScanSpan(1000);
        client.setLocOption(option);
        // Fixes then go to locationListener.
        client.start();
    }

    public void animateTo(double lat, double lng) {
        Preconditions.checkNotNull(view);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(lat, lng), 15);
        view.getMap().animateMapStatus(update);
    }

    @Override
    public void resumeLocation() {

        if (client != null) {
            // Restarts the client from startLocation; it does nothing before startLocation.
            client.start();
        }
    }

    @Override
    public void pauseLocation() {
        if (client != null) client.stop();
    }

    @Override
    public void clearMarkers() {
        Preconditions.checkNotNull(view);
        for (Marker marker : markers.values()) {
            BitmapDescriptor bitmapDescriptor = marker.getIcon();
            // Icons are recycled before the markers are dropped; getMap().clear() then removes
            // every overlay from the map.
            if (bitmapDescriptor != null) bitmapDescriptor.recycle();
        }
        markers.clear();

        view.getMap().clear();
        // Reset because the selected marker no longer exists.
        selected = null;
    }

    @Override
    public void moveToMyLocation() {
        Preconditions.checkNotNull(view);
        MyLocationData data = view.getMap().getLocationData();
        if (data == null) {
            PLog.w("Location is null");
            return;
        }
        // Pans only, keeping the current zoom.
        moveTo(data.latitude, data.longitude);
    }

    @Override
    public Bundle getSelectedMarkerInfo() {
        if (selected == null) return null;
        else return selected.getExtraInfo();
    }

    @Override
    public void naviToSelected() {
        Preconditions.checkNotNull(view);
        // startNavi logs and returns when nothing is selected.
        startNavi(selected);
    }
}
