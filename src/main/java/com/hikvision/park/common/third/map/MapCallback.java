package com.hikvision.park.common.third.map;

import android.os.Bundle;

/**
 * 地图回调接口
 */
public interface MapCallback<T extends MapOperator> {
	/**
	 * 点击地图回调
	 */
	void onMapClick(double lat, double lng);

	/**
	 * marker 被点击回调
	 */
	void onMarkerClick(Bundle extraInfo);

	/**
	 * 地图状态变化(位置移动)回调
	 */
	void onMapStatusChanged(double lat, double lng);

	/**
	 * 地址反向解析成功
	 */
	void onAddressResolved(String city, String address);

	/**
	 * 定位成功回调
	 */
	void onLocationChanged(double lat, double lng);

}
