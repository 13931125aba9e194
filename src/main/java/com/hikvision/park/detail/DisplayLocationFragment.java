/*
 * Shows a Baidu map centred on one fixed point with a marker on it. onCreate reads the coordinates
 * from the arguments, and onCreateView inflates the map and configures it. Positioning waits for
 * onMapLoaded because that callback is registered in initMap. The resume, pause and destroy-view
 * callbacks are forwarded to the MapView, which needs them to manage its own rendering.
 */
package com.hikvision.park.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.xiangshan.R;

public class DisplayLocationFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback {

    private MapView mapView;
    private double latitude;
    private double longitude;

    /**
     * Must run after mapView is assigned in onCreateView, since every call here goes through it.
     */
    private void initMap() {
        BaiduMap mapController = mapView.getMap();
        mapController.getUiSettings().setEnlargeCenterWithDoubleClickEnable(true);
        mapController.setMyLocationEnabled(false);
        // 设置地图最小缩放级别
        mapController.setMaxAndMinZoomLevel(
                mapController.getMaxZoomLevel(), mapController.getMinZoomLevel() + 5);
        // 隐藏百度缩放按钮
        mapView.showZoomControls(false);
        // 地图加载完成监听器
        mapController.setOnMapLoadedCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments give 0 for both values, so the marker would be placed at 0,0.
        latitude = bundle.getDouble("latitude", 0);
        longitude = bundle.getDouble("longitude", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_display_location, container, false);
        mapView = view.findViewById(R.id.map_view);
        initMap();
        return view;
    }

    @Override
    public void onMapLoaded() {
        BaiduMap mapController = mapView.getMap();
        // Zooms to three levels below the maximum before animating the pan, so the marker is shown
        // close up.
        mapController.setMapStatus(MapStatusUpdateFactory.zoomTo(
                mapController.getMaxZoomLevel() - 3));
        LatLng latLng = new LatLng(latitude, longitude);
        mapController.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

        BitmapDescriptor mMarkerBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_marker_park_location);
        // The marker is added each time the map-loaded callback fires.
        mapController.addOverlay(new MarkerOptions()
                .icon(mMarkerBitmap)
                .position(latLng));
    }

    @Override
    public void onResume() {
        // The title is set before super.onResume so it is in place when the base fragment resumes.
        setToolbarTitle(getString(R.string.parking_location));
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view, not the fragment, because the MapView belongs to the
        // inflated view hierarchy.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
