/*
 * Holds a single boxed version number, which is null when the reply omits it.
 */
package com.cloud.api.bean;

/**
 * 隐私政策版本
 */
public class VersionInfo {

    private Integer version;

    public Integer getVersion() {
        return version;
    }
}
