/*
 * Process-wide accessor for the signed-in user's stored profile, kept in UserSession. Every getter
 * reloads the session and reads one field, returning null when no user info is stored. Every
 * setter reads the whole UserInfo, changes one field and writes the object back, so those setters
 * need stored user info to exist. Login state is judged by the session token alone, not by the
 * profile.
 */
package com.hikvision.park.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.UserInfo;
import com.hikvision.park.common.constant.UserRoleType;

/**
 * @desc 用户信息工具
 */

public class UserUtil {

    /**
     * Holding the instance statically is acceptable only because the constructor keeps the
     * application context rather than an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static UserUtil instance;

    private final Context mContext;

    private UserUtil(Context context) {
        // The application context outlives any Activity that passes itself in, so the singleton
        // does not keep a screen alive.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context argument.
     */
    public static synchronized UserUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UserUtil(context);
        }
        return instance;
    }

    /**
     * 获取用户信息
     *
     * @return UserInfo
     */
    public UserInfo getUserInfo() {
        // The session is loaded again on each call, so changes written through setUserInfo are
        // seen by the next read.
        return UserSession.load(mContext).getUserInfo();
    }

    /**
     * 设置用户信息
     *
     * @param info user information
     */
    public void setUserInfo(UserInfo info) {
        UserSession.load(mContext).setUserInfo(info);
    }

    /**
     * 判断用户是否已经登录
     *
     * @return true代表已登录，false代表未登录
     */
    public boolean hasLoggedIn() {
        // Logged in means the session holds a non-empty token, whether or not a UserInfo is
        // stored.
        return !TextUtils.isEmpty(UserSession.load(mContext).getToken());
    }

    /**
     * roleType holds comma-separated numeric role codes; each code must parse as an int, or
     * Integer.valueOf throws NumberFormatException.
     */
    public boolean isMerchantUser() {
        boolean result = false;
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleType())) {
            // For example "1,2" splits into 1 and 2, and the 2 matches MERCHANT_USER, so the
            // method returns true; a null or empty roleType returns false.
            String[] roleCodeArray = userInfo.getRoleType().split(",");
            for (String roleCode : roleCodeArray) {
                int role = Integer.valueOf(roleCode);
                if (role == UserRoleType.MERCHANT_USER) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * 判断用户是否绑定过车牌
     *
     * @return true代表已绑定，false代表未绑定
     */
    public boolean hasBindedPlate() {
        // A plate counts as bound only when the default plate exists and has a non-empty plate
        // number.
        PlateInfo defaultPlate = getDefaultPlate();
        return defaultPlate != null && !TextUtils.isEmpty(defaultPlate.getPlateNo());
    }

    public Long getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUserId() : null;
    }

    public Integer getUserType() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUserType() : null;
    }

    public String getUserTags() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getTags() : null;
    }

    public String getPassword() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPassword() : null;
    }

    /**
     * 设置用户密码
     *
     * @param password password
     */
    public void setPassword(String password) {
        // Read-modify-write: getUserInfo must return a stored object, or setPassword cannot set
        // the field; the same pattern holds for every setter below.
        UserInfo userInfo = getUserInfo();
        userInfo.setPassword(password);
        setUserInfo(userInfo);
    }

    /**
     * 获取用户默认的车牌信息
     *
     * @return PlateInfo
     */
    public PlateInfo getDefaultPlate() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPlateInfo() : null;
    }

    /**
     * 设置用户默认车牌信息
     *
     * @param plate plate information
     */
    public void setDefaultPlate(PlateInfo plate) {
        // Replaces the whole default plate object on the stored profile, which hasBindedPlate then
        // reads.
        UserInfo userInfo = getUserInfo();
        userInfo.setPlateInfo(plate);
        setUserInfo(userInfo);
    }

    /**
     * 获取用户手机号码
     *
     * @return phone number
     */
    public String getPhone() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getPhone() : null;
    }

    /**
     * 设置用户手机号码
     *
     * @param phone phone number
     */
    public void setPhone(String phone) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPhone(phone);
        setUserInfo(userInfo);
    }

    public String getUserName() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUserName() : null;
    }

    public void setUserName(String userName) {
        UserInfo userInfo = getUserInfo();
        userInfo.setUserName(userName);
        setUserInfo(userInfo);
    }

    /**
     * 获取用户头像
     *
     * @return 用户头像图片路径
     */
    public String getAvatarUrl() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getAvatarUrl() : null;
    }

    public void setAvatarUrl(String url) {
        UserInfo userInfo = getUserInfo();
        userInfo.setAvatarUrl(url);
        setUserInfo(userInfo);
    }

    /**
     * 获取用户生日
     *
     * @return 返回生日字符串
     */
    public String getBirthday() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getBirthday() : null;
    }

    /**
     * 设置用户生日
     *
     * @param birthday 生日字符串
     */
    public void setBirthday(String birthday) {
        UserInfo userInfo = getUserInfo();
        userInfo.setBirthday(birthday);
        setUserInfo(userInfo);
    }

    public Integer getGender() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getGender() : null;
    }

    public void setGender(Integer gender) {
        UserInfo userInfo = getUserInfo();
        userInfo.setGender(gender);
        setUserInfo(userInfo);
    }

}
