/*
 * Gives a device identifier and a few build fields. The identifier is the system ANDROID_ID when
 * one exists. Otherwise it is a random id generated once and stored through SPUtils, so it stays
 * the same until the app's data is cleared.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {
    private static final String KEY_DEVICE_ID = "DEVICE_UUID";

    /**
     * ANDROID_ID, or a random id kept in the preferences when the system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) SPUtils.get(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // Removing the dashes leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // The id is stored, so every later call without ANDROID_ID returns the same value.
            SPUtils.put(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }
}
