/*
 * Read-only pair of duration and price taken from a reply; either one is null when absent.
 */
package com.cloud.api.bean;

/**
 * 套餐（月票时长为月，预约时长为分钟；价格单位为分）
 */
public class BasePackage {

    private Integer duration;
    private Integer price;

    public Integer getDuration() {
        return duration;
    }

    public Integer getPrice() {
        return price;
    }
}
