/*
 * Returns fixed answers, not restricted and login allowed, whatever the caller's state.
 */
package com.hikvision.park.splash;

/**
 * 启动时自动登录的开关：受限时只有允许登录才自动登录；本应用不限制自动登录
 */
public class LoginGuard {

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isLoginAllowed() {
        return true;
    }
}
