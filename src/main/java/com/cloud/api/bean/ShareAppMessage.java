/*
 * Wraps the share text read from a reply.
 */
package com.cloud.api.bean;

/**
 * 分享短信内容
 */
public class ShareAppMessage {

    private String message;

    public String getMessage() {
        return message;
    }
}
