/*
 * Holds the user name and path read from a reply for opening a mini program.
 */
package com.cloud.api.bean;

/**
 * 微信小程序跳转参数
 */
public class WxMiniProgramReqParam {

    private String userName;
    private String path;

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }
}
