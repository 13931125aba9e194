/*
 * Title and page address of one help-center entry, read from a reply.
 */
package com.cloud.api.bean;

/**
 * 帮助中心条目
 */
public class Help {

    private String title;
    private String helpUrl;

    public String getTitle() {
        return title;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
