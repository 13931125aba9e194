/*
 * Holds the complaint state of a bill: complaint text, a state code, an is-complaining flag and
 * the park end time as a string.
 */
package com.cloud.api.bean;

public class BillComplainInfo {

    private String complainContent;
    private Integer complainState;
    /**
     * isComplaining is an Integer, not a boolean, so it may be null as well as any number, and no
     * getter here turns it into true or false.
     */
    private Integer isComplaining;
    private String parkEndTime;

    public String getComplainContent() {
        return complainContent;
    }

    public Integer getComplainState() {
        return complainState;
    }

    public Integer getIsComplaining() {
        return isComplaining;
    }

    public String getParkEndTime() {
        return parkEndTime;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public void setComplainState(Integer complainState) {
        this.complainState = complainState;
    }

    public void setIsComplaining(Integer isComplaining) {
        this.isComplaining = isComplaining;
    }

    public void setParkEndTime(String parkEndTime) {
        this.parkEndTime = parkEndTime;
    }
}
