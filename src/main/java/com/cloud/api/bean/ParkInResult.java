/*
 * Action string and boxed numeric result returned after a parking registration.
 */
package com.cloud.api.bean;

/**
 * 泊位登记结果
 */
public class ParkInResult {

    private String action;
    private Integer result;

    public String getAction() {
        return action;
    }

    public Integer getResult() {
        return result;
    }
}
