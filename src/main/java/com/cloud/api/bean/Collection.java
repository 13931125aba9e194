/*
 * Holds one saved parking entry: its own collectionId, the parkId it refers to, the lot's name,
 * address and type, and its total space count. Every field is a nullable wrapper or string with a
 * plain getter and setter and no validation.
 */
package com.cloud.api.bean;

public class Collection {

    /**
     * collectionId and parkId are separate ids, and setting one leaves the other unchanged.
     */
    private Integer collectionId;
    private Integer parkId;
    private String parkingAddr;
    private String parkingName;
    private Integer parkingType;
    /**
     * Stored as given, so nothing here keeps it non-negative or ties it to parkingType.
     */
    private Integer totalParkingSpaceNum;

    public Integer getCollectionId() {
        return collectionId;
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

    public Integer getTotalParkingSpaceNum() {
        return totalParkingSpaceNum;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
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

    public void setTotalParkingSpaceNum(Integer totalParkingSpaceNum) {
        this.totalParkingSpaceNum = totalParkingSpaceNum;
    }
}
