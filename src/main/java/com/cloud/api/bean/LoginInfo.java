/*
 * Login result read from a reply: the user, a token, login time, expiry and a second token.
 */
package com.cloud.api.bean;

/**
 * 登录信息
 */
public class LoginInfo {

    private UserInfo userInfo;
    private String token;
    private Long loginTime;
    private Integer expireIn;
    private String ezToken;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return token;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public Integer getExpireIn() {
        return expireIn;
    }

    public String getEzToken() {
        return ezToken;
    }

    /**
     * loginTime is the only writable field, so the client can fill or overwrite it while the other
     * fields keep the values that were read.
     */
    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }
}
