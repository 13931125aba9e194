package com.hikvision.park.common.third.baidumap;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.mapapi.map.MapView;

/**
 * 地图基类
 */
public interface IBaseMapController<T extends IMapControlBridge> {

    /**
     * 初始化地图
     *
     * @param mapView
     */
    void initMap(MapView mapView);

    /**
     * resume map外层调用
     */
    void resumeMap();

    /**
     * pause外层调用
     */
    void pauseMap();

    /**
     * destroy map 外层调用
     */
    void destroyMap();

    /**
     * 初始化定位
     */
    void initLocationClient();

    /**
     * 启动定位服务
     */
    void startLocationClient();

    /**
     * 停止定位服务
     */
    void stopLocationClient();

    /**
     * 逆地址编码
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void reverseGeoCode(double latitude, double longitude);

    /**
     * 清空地图上所有覆盖物
     */
    void clearAllOverlay();

    /**
     * 将地图中心定位至用户
     */
    void resetLocation();

    /**
     * 将地图中心移动至 latitude longitude
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void dragMapCenterPosition(double latitude, double longitude);

    /**
     * 添加标记
     *
     * @param lat    纬度
     * @param lot    经度
     * @param bitmap bitmap
     * @param bundle extra info
     * @param id     点标记id
     */
    void addMarker(double lat, double lot, Bitmap
            bitmap, Bundle bundle, Integer id);

    /**
     * 更换标记图标
     *
     * @param id 标记id
     */
    void changeMarkerIcon(Integer id, Bitmap bitmap);

    /**
     * 更改标记
     *
     * @param id
     * @param bitmap
     * @param bundle
     */
    void changeMarker(Integer id, Bitmap
            bitmap, Bundle bundle);

    /**
     * 选中标记
     *
     * @param id 点标记id
     */
    void selectMarker(Integer id, Bitmap bitmap);

    /**
     * 是否已经选中
     */
    boolean isMarkerSelected(int id);

    /**
     * 获取选中标记的extrainfo
     */
    Bundle getSelectedMarkerExtraInfo();

    /**
     * This looks a marker up by the id passed to addMarker. An unknown id gives null, and the
     * Baidu controller also logs an error.
     */
    Bundle getMarkerExtraInfoById(Integer id);

    /**
     * i is the marker's position in the order markers were added, counted from 0, and not its id.
     * A position past the last marker gives null. Use getMarkerExtraInfoById to look up by id
     * instead.
     */
    Bundle getMarkerExtraInfo(int i);

    /**
     * 恢复之前选中标记的图标
     *
     * @param id 点标记id
     */
    void restoreSelectedMarker(Integer id, Bitmap bitmap);

    /**
     * 移除图层
     *
     * @param id 点标记id
     */
    void removeMarker(Integer id);

    /**
     * 将标记至最前
     *
     * @param id 点标记id
     */
    void setMarkerOnTop(Integer id);

    /**
     * 以固定缩放等级将地图中心移至该点
     *
     * @param lat 纬度
     * @param lon 经度
     */
    void zoomToSpan(double lat, double lon);

    /**
     * 缩小地图
     */
    void zoomin();

    /**
     * 放大地图
     */
    void zoomout();

    /**
     * 导航到目的地
     */
    void navi();
}
