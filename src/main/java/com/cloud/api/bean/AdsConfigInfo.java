/*
 * Holds an ad list and a time interval read from a reply; each is null when the reply leaves it
 * out.
 */
package com.cloud.api.bean;

import java.util.List;

/**
 * 广告配置
 */
public class AdsConfigInfo {

    private List<AdvertisingInfo> list;
    private Integer timeInterval;

    public List<AdvertisingInfo> getList() {
        return list;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }
}
