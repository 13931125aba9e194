/*
 * Holds one advertisement's title and picture URL in a Serializable object, so the whole record
 * can go through Java serialization.
 */
package com.cloud.api.bean;

import java.io.Serializable;

/**
 * 广告实体类
 */
public class AdvertisingInfo implements Serializable {

    private String advertTitle;
    private String picUrl;

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
