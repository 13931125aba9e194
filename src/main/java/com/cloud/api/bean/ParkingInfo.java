/*
 * Serializable data holder for one parking lot, laid out for Gson: name, address, coordinates,
 * space counts, revenue figures, Integer status values, a list of Monitor entries and a list of
 * Pic images. It has no logic of its own. Every getter returns the stored field as it is and every
 * setter overwrites it, so absent keys stay null, including both lists. Fields map to JSON keys of
 * the same name, except monitors, which is filled from "deviceList".
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场Bean类
 *
 */
public class ParkingInfo implements Serializable {
    /**
     * The is-, can- and has- fields are Integers, not booleans. They hold whatever number was
     * given and are null when missing, so compare with equals or check for null before unboxing,
     * or a NullPointerException follows.
     */
    private Integer canBeBaged;
    private Integer canBeBooked;
    /**
     * Kept as free text; nothing here parses or validates it.
     */
    private String chargingRule;
    private Integer dayRevenue;
    private Integer distance;
    private Integer hasCoupon;
    private Integer isCollected;
    private Integer isOnline;
    private Integer isOperating;
    private Integer isShort;
    /**
     * Coordinates are Strings, so they must be parsed, for example with Double.parseDouble, before
     * any arithmetic, and a null value must be handled first.
     */
    private String latitude;
    /**
     * The left and total counts are independent fields, and nothing here keeps left at or below
     * total. For a taken-space count, null-check both and then subtract: total 50 and left 12 give
     * 38 taken.
     */
    private Integer leftBookSpaceNum;
    private Integer leftParkingSpaceNum;
    private String longitude;
    /**
     * Gson fills this field from the JSON key deviceList. Renaming the Java field is harmless, but
     * changing the annotation value stops the list from being read.
     */
    @SerializedName("deviceList")
    private List<Monitor> monitors;
    private Integer monthRevenue;
    private Integer parkId;
    private String parkingAddr;
    private String parkingName;
    private Integer parkingType;

    /**
     * Null when the key is absent; unlike PlateListInfo.getList, no empty list is substituted.
     */
    private List<Pic> pics;
    private Integer sourceType;
    private Integer totalBookSpaceNum;
    private Integer totalParkingSpaceNum;

    public Integer getCanBeBaged() {
        return canBeBaged;
    }

    public Integer getCanBeBooked() {
        return canBeBooked;
    }

    public String getChargingRule() {
        return chargingRule;
    }

    public Integer getDayRevenue() {
        return dayRevenue;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getHasCoupon() {
        return hasCoupon;
    }

    public Integer getIsCollected() {
        return isCollected;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public Integer getIsOperating() {
        return isOperating;
    }

    public Integer getIsShort() {
        return isShort;
    }

    public String getLatitude() {
        return latitude;
    }

    public Integer getLeftBookSpaceNum() {
        return leftBookSpaceNum;
    }

    public Integer getLeftParkingSpaceNum() {
        return leftParkingSpaceNum;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this bean; it is null when no
     * deviceList was given.
     */
    public List<Monitor> getMonitors() {
        return monitors;
    }

    public Integer getMonthRevenue() {
        return monthRevenue;
    }

    public Integer getParkId() {
        return parkId;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getParkingType() {
        return parkingType;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public Integer getTotalBookSpaceNum() {
        return totalBookSpaceNum;
    }

    public Integer getTotalParkingSpaceNum() {
        return totalParkingSpaceNum;
    }

    public void setCanBeBaged(Integer canBeBaged) {
        this.canBeBaged = canBeBaged;
    }

    public void setCanBeBooked(Integer canBeBooked) {
        this.canBeBooked = canBeBooked;
    }

    public void setChargingRule(String chargingRule) {
        this.chargingRule = chargingRule;
    }

    public void setDayRevenue(Integer dayRevenue) {
        this.dayRevenue = dayRevenue;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setHasCoupon(Integer hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public void setIsCollected(Integer isCollected) {
        this.isCollected = isCollected;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsOperating(Integer isOperating) {
        this.isOperating = isOperating;
    }

    public void setIsShort(Integer isShort) {
        this.isShort = isShort;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLeftBookSpaceNum(Integer leftBookSpaceNum) {
        this.leftBookSpaceNum = leftBookSpaceNum;
    }

    public void setLeftParkingSpaceNum(Integer leftParkingSpaceNum) {
        this.leftParkingSpaceNum = leftParkingSpaceNum;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public void setMonthRevenue(Integer monthRevenue) {
        this.monthRevenue = monthRevenue;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setParkingType(Integer parkingType) {
        this.parkingType = parkingType;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setTotalBookSpaceNum(Integer totalBookSpaceNum) {
        this.totalBookSpaceNum = totalBookSpaceNum;
    }

    public void setTotalParkingSpaceNum(Integer totalParkingSpaceNum) {
        this.totalParkingSpaceNum = totalParkingSpaceNum;
    }

    /**
     * Nested image entry holding one URL string. It implements Serializable so that a ParkingInfo
     * with pictures can be serialized together with its list.
     */
    public static class Pic implements Serializable {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
