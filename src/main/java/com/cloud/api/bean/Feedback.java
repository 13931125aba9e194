/*
 * One feedback entry read from a reply: id, text, reply and creation time. reply is null when the
 * key is missing.
 */
package com.cloud.api.bean;

/**
 * 意见反馈记录
 */
public class Feedback {

    private Long recordId;
    private String feedback;
    private String reply;
    private String createTime;

    public Long getRecordId() {
        return recordId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getReply() {
        return reply;
    }

    public String getCreateTime() {
        return createTime;
    }
}
