/*
 * Holds the logged-in user's session and app-wide settings as one Serializable singleton mirrored
 * in a file in the app cache directory. load must run first: it restores the object from that file
 * or creates and saves an empty one, and it sets the static path that every setter then uses to
 * rewrite the whole object. Getters put defaults in place of unset values.
 */
package com.cloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class UserSession implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private static UserSession instance;
    /**
     * Set only inside load; the setters write to this path, so they rely on load having run.
     */
    private static String cacheFilePath;

    private UserInfo userInfo;
    private String token;
    private Long loginTime;
    private Integer expireIn;
    private String ezToken;
    private String locateCity;

//  第三方通知id，每次获取点击自增
    private Integer notifyId;

    private String debugMspUrl;

    private ArrayList<String> ads;

    private UserSession() {

    }

    /**
     * Not synchronized; the first call fixes both the instance and the file path for the rest of
     * the process.
     */
    public static UserSession load(Context context) {

        if (null == instance) {
            cacheFilePath = context.getCacheDir().getAbsolutePath() + "/" + "global";

            Object cached = null;
            try {
                // A missing or unreadable file is logged, then handled by the finally block below.
                cached = SerializableUtils.restoreObject(cacheFilePath);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // When nothing could be restored, an empty session is written at once so the file
                // exists for later loads.
                if (null == cached) {
                    cached = new UserSession();

                    SerializableUtils.saveObject(cacheFilePath, cached);
                }
            }
            instance = (UserSession) cached;
        }

        return instance;
    }

    /**
     * Only the default field restore; the static instance and path are not part of the stream.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {

        ois.defaultReadObject();
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveLogin(LoginInfo info) {
        // The login time is stamped on the passed LoginInfo as well, before its values are copied
        // here.
        info.setLoginTime(System.currentTimeMillis());
        userInfo = info.getUserInfo();
        token = info.getToken();
        loginTime = info.getLoginTime();
        expireIn = info.getExpireIn();

        // ezToken is copied only for user type 2; other user types keep whatever ezToken was
        // stored before.
        if (userInfo.getUserType().intValue() == 2) {
            ezToken = info.getEzToken();
        }

        // Saves the whole object once, after all login fields are set.
        SerializableUtils.saveObject(cacheFilePath, this);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

        SerializableUtils.saveObject(cacheFilePath, this);
    }

    public void setToken(String token) {
        this.token = token;
        SerializableUtils.saveObject(cacheFilePath, this);
    }

    public void setAds(ArrayList<String> ads) {
        this.ads = ads;
        SerializableUtils.saveObject(cacheFilePath, this);
    }

    public String getToken() {
        return token;
    }

    public void setLocateCity(String mLocateCity) {
        this.locateCity = mLocateCity;
        SerializableUtils.saveObject(cacheFilePath, this);
    }

    public Long getLoginTime() {

        // Unset means 0, so callers never get null.
        if (loginTime == null) return 0L;

        return loginTime;
    }


    public void setDebugMspUrl(String debugMspUrl) {
        this.debugMspUrl = debugMspUrl;
        SerializableUtils.saveObject(cacheFilePath, this);
    }

    public Integer getExpireIn() {
        // Unset means 0, so callers never get null.
        if (expireIn == null) return 0;

        return expireIn;
    }

    /**
     * 默认使用宁波
     */
    public String getLocateCity() {

        if(TextUtils.isEmpty(locateCity)){
            return "宁波市";
        }

        return locateCity;
    }

    public Integer nextNotifyId() {

        // The first call after a fresh session returns 1000, and the next returns 1001; after
        // clear, the first call returns 1001 because clear stores 1000.
        this.notifyId = notifyId == null ? 1000 : notifyId + 1;

        // Saved on every call so the counter keeps counting across restarts.
        SerializableUtils.saveObject(cacheFilePath, this);
        return this.notifyId;
    }

    public String getDebugMspUrl() {
        return debugMspUrl;
    }

    public ArrayList<String> getAds() {
        // A fresh empty list is returned when none is stored, and it is not saved back.
        if(this.ads == null) {
            return new ArrayList<>();
        }
        return ads;
    }

    public void clear(){

        userInfo = null;
        token = null;
        loginTime = 0L;
        expireIn = 0;
        ezToken = null;
        // The empty string makes getLocateCity fall back to its default city.
        locateCity = "";
        notifyId = 1000;
        debugMspUrl = null;
        ads = null;

        SerializableUtils.saveObject(cacheFilePath, this);
    }
}
