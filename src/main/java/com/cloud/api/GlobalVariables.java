package com.cloud.api;

import android.content.Context;

import com.cloud.api.bean.UserInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Process-wide state persisted to one file. Every setter writes the whole object back to cachePath
 * straight away.
 */
public class GlobalVariables implements Serializable , Cloneable {

    private static final long serialVersionUID = 1L;
    private UserInfo userInfo;
    private String token;
    private String ezToken;
    private String locateCity;
    /**
     * Static, so it is not written to the file. It is set only on the first getInstance call.
     */
    private static String cachePath;

    private Integer notifyId;

    private static GlobalVariables instance;

    /**
     * Not synchronized. The first call restores the object from the cache dir file "global". If
     * restoring gives null or throws, a new empty object is saved and used.
     */
    public static GlobalVariables getInstance(Context context) {
        if (instance == null) {
            cachePath = context.getCacheDir().getAbsolutePath() + "/global";

            GlobalVariables obj = null;
            try {
                obj = (GlobalVariables) SerializableUtils.restoreObject(cachePath);
                if (obj == null) {
                    obj = new GlobalVariables();
                    SerializableUtils.saveObject(cachePath, obj);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (obj == null) {
                    obj = new GlobalVariables();
                    SerializableUtils.saveObject(cachePath, obj);
                }
            }

            instance = obj;
        }

        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SerializableUtils.saveObject(cachePath, this);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        SerializableUtils.saveObject(cachePath, this);
    }

    public String getEzToken() {
        return ezToken;
    }

    public void setEzToken(String ezToken) {
        this.ezToken = ezToken;
        SerializableUtils.saveObject(cachePath, this);
    }

    public String getLocateCity() {
        return locateCity;
    }

    public void setLocateCity(String locateCity) {
        this.locateCity = locateCity;
        SerializableUtils.saveObject(cachePath, this);
    }


    /**
     * notifyId is null on a fresh object until reset() sets it to 1000; while it is null the count
     * starts from 1000 as well. The returned value is the one after the increment:
     * 1000 returns 1001. Each call persists the new value.
     */
    public Integer getNotifyId() {
        notifyId = (notifyId == null ? 1000 : notifyId) + 1;
        SerializableUtils.saveObject(cachePath, this);
        return notifyId;
    }

    private GlobalVariables() {
        //私有的构造方法，单例模式
    }

    // If the readResolve() method is defined, readObject() method returns the
    // object specified by the readResolve() method. In other words, the object
    // read by the readObject() method will be discarded. This is how the
    // singleton pattern for Serializable objects is achieved. You define
    // the readResolve() method as follows to return a shared instance of
    // the same class.
    public GlobalVariables readResolve() throws ObjectStreamException, CloneNotSupportedException {
        instance = (GlobalVariables) this.clone();
        return instance;
    }
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException 
	{ 
        stream.defaultReadObject();
    }

    public Object Clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Clears the login state, but locateCity becomes "" rather than null and notifyId restarts at
     * 1000. The result is persisted.
     */
    public void reset() {
        userInfo = null;
        token = null;
        ezToken = null;
        locateCity = "";
        notifyId = 1000;
        SerializableUtils.saveObject(cachePath, this);
    }
}
