/*
 * Holds a city name together with two grouping values that the client fills in.
 */
package com.cloud.api.bean;

/**
 * 城市信息（首字母和分组id由客户端填写）
 */
public class CityInfo {

    private String cityName;
    private String firstLetter;
    /**
     * headerId is a primitive int, so it reads 0 until setHeaderId is called.
     */
    private int headerId;

    public String getCityName() {
        return cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }
}
