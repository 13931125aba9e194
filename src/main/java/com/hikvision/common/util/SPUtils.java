/*
 * Wraps one SharedPreferences file named after the package plus "_preferences". put picks the
 * typed setter from the runtime class of the value, and get picks the typed getter from the class
 * of the default. Reads must therefore pass a default of the same class that was used to write the
 * key.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写应用默认的 SharedPreferences，值的类型由默认值（或写入的值）决定
 */
public class SPUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // The checks run Integer, Boolean, Long, then Float. Anything else, such as a Double, is
        // stored as its toString text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value removes the key instead of storing null.
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the value.
        editor.apply();
    }

    /**
     * The default's class picks the getter, so the caller casts the result to that class.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Integer) {
            // Reading a key stored with another type throws ClassCastException, for example an int
            // read with a Long default.
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            // A null default also ends up here, and it returns null when the key is absent.
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
