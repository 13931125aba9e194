/*
 * Title and content of a pop-up notice, read from a reply.
 */
package com.cloud.api.bean;

/**
 * 弹窗公告
 */
public class Notice {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
