package com.hikvision.park.common.third.jpush;

/**
 * 极光推送配置类
 */
public class JPushConf {
    // 指明是否开启调试模式
    public static final boolean DEBUG_ENABLE = true;
}
