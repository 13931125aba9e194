package com.hikvision.park.common.config;

import com.hikvision.common.util.SDCardUtils;

import java.io.File;

/**
 * 定义应用相关的一些配置
 *
 */
public class ApplicationConf {

    /**
     * 应用外部存储区的目录名称（位于<br/>
     * {@link SDCardUtils#getSDCardPath()}返回路径下）
     */
    public static final String EXTERNAL_STORAGE_FOLDER_NAME =
            "XiangshanPark";

    /**
     * 应用在外部存储区的文件路径
     */
    public static final String EXTERNAL_STORAGE_PATH =
            SDCardUtils.getSDCardPath() + EXTERNAL_STORAGE_FOLDER_NAME + File
                    .separator;

    /**
     * 保存App下载到本地的文件储存路径
     */

    public static final String APP_DOWNLOAD_PATH =
            EXTERNAL_STORAGE_PATH + "Upgrade" + File.separator;

    /**
     * 保存应用下载资源的的路径
     */
    public static final String RESOURCES_PATH =
            EXTERNAL_STORAGE_PATH + "Resources" + File.separator;

    /**
     * 保存用户头像的路径，不包含文件名
     */
    public static final String AVATAR_STORAGE_PATH =
            RESOURCES_PATH + "Avatar" + File.separator;
    /**
     * 裁剪后用户头像的文件名
     */
    public static final String CROP_AVATAR_FILE_NAME = "crop_avatar.jpg";

    /**
     * 临时保存原始用户头像的文件名
     */
    public static final String TEMP_AVATAR_FILE_NAME = "temp_avatar.jpg";

    /**
     * 保存推送icon图片的路径，不包含文件名
     */
    public static final String PUSH_ICON_STORAGE_PATH =
            RESOURCES_PATH + "Push" + File.separator;

    /**
     * 推送icon图片的文件名
     */
    public static final String PUSH_ICON_NAME = "push_icon.png";

    /**
     * 保存日志文件的路径
     */
    public static final String LOGGING_STORAGE_PATH =
            EXTERNAL_STORAGE_PATH + "Log" + File.separator;

    /**
     * 保存奔溃日志文件的路径，应属于{@link ApplicationConf#LOGGING_STORAGE_PATH}
     */
    public static final String CRASH_LOGGING_STORAGE_PATH =
            LOGGING_STORAGE_PATH + "crash" + File.separator;
}
