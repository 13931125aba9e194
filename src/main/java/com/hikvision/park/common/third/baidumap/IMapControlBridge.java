package com.hikvision.park.common.third.baidumap;

import android.os.Bundle;

/**
 * 地图控制回调接口
 *
 */
public interface IMapControlBridge<T extends IBaseMapController> {

    /**
     * 拖动中心点
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void onMapCenterDragged(double latitude, double longitude);

    /**
     * 地图单击
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void onMapClick(double latitude, double longitude);

    /**
     * 地图双击
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void onMapDoubleClick(double latitude, double longitude);

    /**
     * 逆地址编码基本信息回调
     *
     * @param city    城市
     * @param address 地址信息
     */
    void onGetReverseGeoCoderResult(String city, String address);

    /**
     * 当前用户位置改变
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    void onUserLocationChanged(double latitude, double longitude);

    /**
     * 地图级别改变
     *
     * @param zoom 缩放等级
     */
    void onMapZoomChanged(int zoom);

    /**
     * 标记点击
     *
     * @param bundle extra info
     */
    void onMarkerClick(Bundle bundle);
}
