/*
 * Wraps the JPush SDK calls the app needs: init sets debug mode and starts the SDK; bind attaches
 * an alias built from the user id and tags built from plate numbers; unbind removes both;
 * resumePush and stopPush toggle delivery.
 */
package com.hikvision.park.common.third.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 极光推送SDK操作类
 */
public class JPushHelper {

    public static void init(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }

    /**
     * The integers 1001 to 1004 are sequence numbers that tell the SDK's callbacks which set,
     * delete or clean operation finished.
     */
    public static void bind(Context context, Long userId, String carPlateNo) {
        // 设置别名
        JPushInterface.setAlias(context, 1003, "aliasName_" + userId);
        // 设置Tags
        carPlateNo = TextUtils.isEmpty(carPlateNo) ? "000000" : carPlateNo;
        // A comma-separated value such as "A1,B2" gives two tags; an empty value falls back to
        // "000000". The LinkedHashSet drops duplicates, and filterValidTags removes tags the SDK
        // rejects.
        String[] tags = carPlateNo.split(",");
        Set<String> tagSet = new LinkedHashSet<>();
        Collections.addAll(tagSet, tags);
        tagSet = JPushInterface.filterValidTags(tagSet);
        //调用JPush API设置Tag
        JPushInterface.setTags(context, 1001, tagSet);
    }

    public static void unbind(Context context) {
        JPushInterface.deleteAlias(context, 1004);
        JPushInterface.cleanTags(context, 1002);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
}
