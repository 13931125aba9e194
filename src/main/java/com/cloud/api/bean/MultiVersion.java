/*
 * Pairs an AppUpdateInfo under appVersion with a VersionInfo under policyVersion so both travel in
 * one object; either may be null.
 */
package com.cloud.api.bean;

public class MultiVersion {

    private AppUpdateInfo appVersion;
    private VersionInfo policyVersion;

    public AppUpdateInfo getAppVersion() {
        return appVersion;
    }

    public VersionInfo getPolicyVersion() {
        return policyVersion;
    }

    public void setAppVersion(AppUpdateInfo appVersion) {
        this.appVersion = appVersion;
    }

    public void setPolicyVersion(VersionInfo policyVersion) {
        this.policyVersion = policyVersion;
    }
}
