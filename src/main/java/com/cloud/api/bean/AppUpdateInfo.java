/*
 * Carries app update details, which are read from a reply and can be changed through setters. It
 * is Serializable with a fixed serialVersionUID, so a serialized copy stays readable after fields
 * are added.
 */
package com.cloud.api.bean;

import java.io.Serializable;

/**
 * 应用更新信息
 */
public class AppUpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * needUpdate is a primitive boolean, so a reply without this key reads as false. The boxed
     * isForce stays null instead and must be checked before unboxing.
     */
    private boolean needUpdate;
    private String apkMd5;
    private String apkName;
    private String downloadUrl;
    private String updateLog;
    private Integer isForce;
    /**
     * versionCode is kept as a String; compared as text, "10" sorts before "9".
     */
    private String versionCode;
    private String versionName;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getApkName() {
        return apkName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public Integer getIsForce() {
        return isForce;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setIsForce(Integer isForce) {
        this.isForce = isForce;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
