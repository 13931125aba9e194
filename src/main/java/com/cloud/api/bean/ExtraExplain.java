/*
 * Pairs a UI type with text content; under Gson's default naming the JSON key has to be exactly
 * UIType.
 */
package com.cloud.api.bean;

/**
 * 额外说明（按界面类型）
 */
public class ExtraExplain {

    private Integer UIType;
    private String content;

    public Integer getUIType() {
        return UIType;
    }

    public String getContent() {
        return content;
    }
}
