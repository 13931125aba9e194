package com.hikvision.park.splash;

/**
 * 启动时自动登录的开关：受限时只有允许登录才自动登录
 */
public class LoginGuard {

    /**
     * 是否限制自动登录（默认不限制）
     */
    private static volatile boolean restricted = false;

    /**
     * 限制时是否仍允许登录
     */
    private static volatile boolean loginAllowed = true;

    public static boolean isRestricted() {
        return restricted;
    }

    public static boolean isLoginAllowed() {
        return loginAllowed;
    }
}
