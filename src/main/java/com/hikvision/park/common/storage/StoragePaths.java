package com.hikvision.park.common.storage;

import com.hikvision.common.util.SDCardUtils;
import com.hikvision.park.common.GlobalApplication;

import java.io.File;

/**
 * 应用存储路径
 */
public class StoragePaths {

    /**
     * 应用根目录
     */
    public static final String rootDir = SDCardUtils.getApplicationSDCardPath(GlobalApplication.getInstance(),
            "CityPark") + File.separator;

    /**
     * 应用版本升级目录
     */
    public static final String upgradeDir = rootDir + "Upgrade" + File.separator;

    /**
     * 应用资源目录，包含推送图片、用户头像等子目录
     */
    public static final String resourcesDir = rootDir + "Resources" + File.separator;

    /**
     * 推送图片目录
     */
    public static final String pushDir = resourcesDir + "Push" + File.separator;

    /**
     * 用户头像
     */
    public static final String avatarDir = resourcesDir + "Avatar" + File.separator;

    /**
     * 应用日志目录
     */
    public static final String logDir = rootDir + "Log" + File.separator;

    /**
     * 应用崩溃日志目录
     */
    public static final String crashDir = logDir + "crash" + File.separator;
}
