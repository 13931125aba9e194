/*
 * Contract for a map controller driven by a screen. It binds a MapView and forwards lifecycle
 * calls to it. It manages markers keyed by integer id, with at most one selected, and runs
 * location and reverse geocoding. It can start navigation to the selected marker. Results arrive
 * later through the paired MapCallback.
 */
package com.hikvision.park.common.third.map;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;

/**
 * 地图操作接口
 */
public interface MapOperator<T extends MapCallback> {

    /**
     * 绑定地图视图,地图相关事件将作用在此控件
     */
    void bindMapView(MapView mapView);

    /**
     * 恢复地图视图
     */
    void onResume();

    /**
     * 暂停地图视图
     */
    void onPause();

    /**
     * 销毁地图视图
     */
    void onDestroy();

    /**
     * 地址反向解析
     */
    void reverseGeocode(double lat, double lng);

    /**
     * 设置地图的屏幕中心
     */
    void setCenter(double lat, double lng);

    /**
     * 添加覆盖物mark
     */
    void addMarker(double lat, double lng, Bitmap bitmapDescriptor, Bundle extraInfo, Integer id);

    /**
     * 更新覆盖物mark
     */
    void updateMarker(Integer markerId, Bitmap bitmapDescriptor, Bundle extraInfo);

    /**
     * 启动地图定位,向地图views添加定位图标标识
     */
    void startLocation();

    /**
     * 重启地图定位
     */
    void resumeLocation();

    /**
     * 暂停地图定位
     */
    void pauseLocation();

    /**
     * Removes every marker and ends any selection.
     */
    void clearMarkers();

    void moveToMyLocation();

    /**
     * 获取选中的marker的额外信息
     */
    Bundle getSelectedMarkerInfo();

    /**
     * The bitmap is the icon the marker shows while selected.
     */
    void selectMarker(Integer markerId, Bitmap bitmapDescriptor);

    void deselectMarker(Integer markerId, Bitmap bitmapDescriptor);

    void naviToSelected();

    /**
     * 根据marker id,获取相关停车场的额外信息
     */
    Bundle getMarkerInfo(Integer id);

    /**
     * 根据marker id,判断该marker是否处于选中状态
     */
    boolean isSelected(int id);

    /**
     * pos is a position among the added markers, not a marker id.
     */
    Bundle getMarkerInfoAt(int pos);
}
