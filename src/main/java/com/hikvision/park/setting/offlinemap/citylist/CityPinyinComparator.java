/*
 * Orders OfflineMapInfo entries by their downloadUrl strings, which CityListPresenter fills with
 * the uppercased Cn2Spell key of each city name.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import com.hikvision.park.common.bean.OfflineMapInfo;

import java.util.Comparator;

/**
 * 城市按名字拼音排序类
 */
class CityPinyinComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        OfflineMapInfo city1 = (OfflineMapInfo) o1;
        OfflineMapInfo city2 = (OfflineMapInfo) o2;
        // Both keys must be non-null; plain String.compareTo orders by char code, so "BJ" sorts
        // before "SH".
        return city1.getDownloadUrl().compareTo(city2.getDownloadUrl());
    }
}
