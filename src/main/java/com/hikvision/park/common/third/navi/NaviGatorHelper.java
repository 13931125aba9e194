/*
 * Checks whether the Baidu, Gaode and Tencent map apps are installed, looking each one up by its
 * package name through AppUtils.isAppInstalled on the given context. getInstalledMaps checks the
 * three apps in a fixed order and turns each installed one into a NaviMap that pairs a localized
 * display name with its package name. startNavi compares a package name against the same three
 * constants to choose a branch.
 */
package com.hikvision.park.common.third.navi;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.common.util.AppUtils;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航工具类
 */
public class NaviGatorHelper {

    /**
     * 国内常见的三种地图（百度地图、高德地图、腾讯地图）
     * 应用的包名
     */
    private static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    private static final String GAODE_MAP_PACKAGE_NAME = "com.autonavi.minimap";
    private static final String TENCENT_MAP_PACKAGE_NAME = "com.tencent.map";

    /**
     * 判断百度地图是否安装
     *
     * @param context 上下文
     * @return 已安装返回true，否则false
     * @see #isMapAppInstalled(android.content.Context)
     */
    public static boolean isBaiduMapInstalled(Context context) {
        // Looks only at the Baidu package, while isMapAppInstalled accepts any of the three.
        return AppUtils.isAppInstalled(context, BAIDU_MAP_PACKAGE_NAME);
    }

    /**
     * 判断是否安装了任意国内地图应用
     *
     * @param context 上下文
     * @return 已安装返回true，否则false
     */
    public static boolean isMapAppInstalled(Context context) {
        // The || chain stops at the first app it finds, so Tencent is looked up only when neither
        // Baidu nor Gaode is installed.
        return AppUtils.isAppInstalled(context, BAIDU_MAP_PACKAGE_NAME) ||
                AppUtils.isAppInstalled(context, GAODE_MAP_PACKAGE_NAME) ||
                AppUtils.isAppInstalled(context, TENCENT_MAP_PACKAGE_NAME);
    }

    /**
     * 获取已安装的地图应用
     *
     * @param context 上下文
     * @return 已安装地图应用的List集合
     */
    public static List<NaviMap> getInstalledMaps(Context context) {
        // With no map app installed the result is an empty list, never null; if only Gaode and
        // Tencent are installed it holds two entries, Gaode first, because the checks run in the
        // order Baidu, Gaode, Tencent.
        List<NaviMap> installedMap = new ArrayList<>();
        if (AppUtils.isAppInstalled(context, BAIDU_MAP_PACKAGE_NAME)) {
            NaviMap naviMap = new NaviMap();
            naviMap.setMapName(context.getString(R.string.baidu_map));
            naviMap.setPackageName(BAIDU_MAP_PACKAGE_NAME);
            installedMap.add(naviMap);
        }
        if (AppUtils.isAppInstalled(context, GAODE_MAP_PACKAGE_NAME)) {
            NaviMap naviMap = new NaviMap();
            naviMap.setMapName(context.getString(R.string.gaode_map));
            naviMap.setPackageName(GAODE_MAP_PACKAGE_NAME);
            installedMap.add(naviMap);
        }
        if (AppUtils.isAppInstalled(context, TENCENT_MAP_PACKAGE_NAME)) {
            NaviMap naviMap = new NaviMap();
            naviMap.setMapName(context.getString(R.string.tencent_map));
            naviMap.setPackageName(TENCENT_MAP_PACKAGE_NAME);
            installedMap.add(naviMap);
        }
        return installedMap;
    }

    /**
     * 按地图应用包名区分导航方式，目前各分支均不执行操作
     *
     * @param context         上下文
     * @param mapAppPkgName   地图应用包名
     * @param startLalLng     起点经纬度
     * @param startName       起点名称
     * @param endLatLng       终点经纬度
     * @param endName         终点名称
     */
    public static void startNavi(Context context, String mapAppPkgName, String startLalLng,
        String startName, String endLatLng, String endName) {
        // TextUtils.equals returns false when one side is null, so a null mapAppPkgName matches
        // none of the branches.
        if (TextUtils.equals(BAIDU_MAP_PACKAGE_NAME, mapAppPkgName)) {
        } else if (TextUtils.equals(GAODE_MAP_PACKAGE_NAME, mapAppPkgName)) {
        } else if (TextUtils.equals(TENCENT_MAP_PACKAGE_NAME, mapAppPkgName)) {
        }
    }

    /**
     * Pairs the name shown to the user, read from string resources, with the package name that was
     * used for the install check.
     */
    private static class NaviMap {
        private String mapName;
        private String packageName;

        public String getMapName() {
            return mapName;
        }

        public void setMapName(String mapName) {
            this.mapName = mapName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
