/*
 * Process-wide access to UserSession storage for the current user's profile, default plate and
 * login token. Every read calls UserSession.load and getUserInfo afresh. Every write edits the
 * loaded UserInfo and stores it back through saveUserInfo, so the manager keeps no user state
 * besides its Context. Getters return null when no UserInfo is stored, but the single-field
 * setters other than saveLocalPlate dereference it, so they need a stored UserInfo first.
 */
package com.hikvision.park.common.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.UserInfo;

public class UserSessionManager {

    @SuppressLint("StaticFieldLeak")
    private static UserSessionManager instance;
    private final Context context;

    /**
     * Synchronized so that concurrent first calls create a single instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized UserSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserSessionManager(context);
        }
        return instance;
    }

    private UserSessionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public Long getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUserId() : null;
    }

    public UserInfo getUserInfo() {
        return UserSession.load(context).getUserInfo();
    }

    public void saveDefaultPlate(PlateInfo plateInfo) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPlateInfo(plateInfo);
        saveUserInfo(userInfo);
    }

    public void saveUserInfo(UserInfo userInfo) {
        UserSession.load(context).setUserInfo(userInfo);
    }

    public String getUserName() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUserName() : null;
    }

    public String getPhone() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPhone() : null;
    }

    public void setPassword(String password) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPassword(password);
        saveUserInfo(userInfo);
    }

    public String getPassword() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPassword() : null;
    }

    public void setPhoneNum(String phone) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPhone(phone);
        saveUserInfo(userInfo);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(UserSession.load(context).getToken());
    }

    public PlateInfo getDefaultPlate() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPlateInfo() : null;
    }

    public String getAvatarUrl() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getAvatarUrl() : null;
    }

    public void saveAvatarUrl(String avatarUrl) {
        UserInfo userInfo = getUserInfo();
        userInfo.setAvatarUrl(avatarUrl);
        saveUserInfo(userInfo);
    }

    public boolean isTokenExpired() {
        int expiresIn = UserSession.load(context).getExpireIn();
        // expireIn is treated as minutes and login time as milliseconds. With expireIn 30, the
        // token counts as expired once 1,800,000 ms have passed since login, including the exact
        // boundary.
        return UserSession.load(context).getLoginTime() + expiresIn * 60 * 1000 <= System.currentTimeMillis();
    }

    public boolean isMerchant() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getRoleType())) return false;
        // roleType is a comma-separated list, so "1,2" counts as a merchant; any entry that is not
        // an integer makes Integer.valueOf throw NumberFormatException.
        String[] roleTypes = userInfo.getRoleType().split(",");
        for (String roleType : roleTypes) {
            if (Integer.valueOf(roleType) == 2) return true;
        }
        return false;
    }

    public String getBirthday() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getBirthday() : null;
    }

    public boolean hasBoundPlate() {
        PlateInfo plateInfo = getDefaultPlate();
        // A plate object with an empty number does not count as bound.
        return plateInfo != null && !TextUtils.isEmpty(plateInfo.getPlateNo());
    }

    /**
     * Saves the plate of a user who is not logged in. It is kept as the default plate of the
     * stored UserInfo, which is created when there is none yet.
     */
    public void saveLocalPlate(PlateInfo plateInfo) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setPlateInfo(plateInfo);
        saveUserInfo(userInfo);
    }
}
