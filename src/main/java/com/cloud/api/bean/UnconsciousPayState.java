/*
 * Holds one open state; getOpenState reads a missing value as 0, never null.
 */
package com.cloud.api.bean;

public class UnconsciousPayState {

    private Integer openState;

    public Integer getOpenState() {
        return openState == null ? 0 : openState;
    }

    public void setOpenState(Integer openState) {
        this.openState = openState;
    }
}
