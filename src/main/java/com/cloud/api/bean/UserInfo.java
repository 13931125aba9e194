/*
 * Profile of a user, with an optional nested PlateInfo. Values come from a reply and most can be
 * changed through setters. It is Serializable with a fixed serialVersionUID.
 */
package com.cloud.api.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * userId, roleType and tags have no setters, so only a reply can give them values.
     */
    private Long userId;
    private String userName;
    private String password;
    /**
     * userType, gender and isRenameAllowed are boxed, so a missing key leaves them null, and
     * unboxing them then throws a NullPointerException.
     */
    private Integer userType;
    private String phone;
    private String avatarUrl;
    private String birthday;
    private Integer gender;
    private Integer isRenameAllowed;
    private String roleType;
    private String tags;
    /**
     * PlateInfo is Serializable too. A non-serializable type in this non-transient field would
     * make Java serialization of UserInfo fail once the field is set.
     */
    private PlateInfo plateInfo;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getIsRenameAllowed() {
        return isRenameAllowed;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getTags() {
        return tags;
    }

    public PlateInfo getPlateInfo() {
        return plateInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIsRenameAllowed(Integer isRenameAllowed) {
        this.isRenameAllowed = isRenameAllowed;
    }

    public void setPlateInfo(PlateInfo plateInfo) {
        this.plateInfo = plateInfo;
    }
}
