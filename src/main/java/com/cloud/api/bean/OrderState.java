/*
 * Holds an order state as an Integer code together with an explain string, with plain accessors.
 */
package com.cloud.api.bean;

public class OrderState {

    private String explain;
    private Integer orderState;

    public String getExplain() {
        return explain;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }
}
