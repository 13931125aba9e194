/*
 * Wraps the customer service phone number read from a reply.
 */
package com.cloud.api.bean;

/**
 * 客服信息
 */
public class CustomerServiceInfo {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
