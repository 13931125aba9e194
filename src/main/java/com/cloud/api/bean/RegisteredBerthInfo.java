/*
 * Plain bean, unlike ParkingInfo not Serializable, holding a registration record for a park:
 * hasMultiVehicle, isAffordable, a preset amount, a register status and a String uniqueId. Getters
 * return stored values with no defaults, so each may be null.
 */
package com.cloud.api.bean;

public class RegisteredBerthInfo {

    private Integer hasMultiVehicle;
    private Integer isAffordable;
    private Integer parkId;
    private Integer presetAmount;
    private Integer registerStatus;
    private String uniqueId;

    /**
     * Unboxing a null result into an int throws NullPointerException, so check for null first; the
     * same holds for every getter here.
     */
    public Integer getHasMultiVehicle() {
        return hasMultiVehicle;
    }

    public Integer getIsAffordable() {
        return isAffordable;
    }

    public Integer getParkId() {
        return parkId;
    }

    public Integer getPresetAmount() {
        return presetAmount;
    }

    public Integer getRegisterStatus() {
        return registerStatus;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setHasMultiVehicle(Integer hasMultiVehicle) {
        this.hasMultiVehicle = hasMultiVehicle;
    }

    public void setIsAffordable(Integer isAffordable) {
        this.isAffordable = isAffordable;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setPresetAmount(Integer presetAmount) {
        this.presetAmount = presetAmount;
    }

    public void setRegisterStatus(Integer registerStatus) {
        this.registerStatus = registerStatus;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
