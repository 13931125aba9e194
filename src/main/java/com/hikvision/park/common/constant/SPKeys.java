/*
 * String key constants, each equal to its own field name, for values such as the app version name,
 * search history, the Wi-Fi offline map update setting and app open count.
 */
package com.hikvision.park.common.constant;

public class SPKeys {

    public static final String PSD = "PSD";

    public static final String UID = "UID";

    public static final String ACT = "ACT";

    public static final String APP_VERSION_NAME = "APP_VERSION_NAME";

    public static final String SEARCH_HISTORY = "SEARCH_HISTORY";

    public static final String UPDATE_OFFLINE_MAP_UNDER_WIFI =
            "UPDATE_OFFLINE_MAP_UNDER_WIFI";

    public static final String APP_OPEN_TIMES = "APP_OPEN_TIMES";

}
