package com.hikvision.park.common.constant;

/**
 * @desc 用户角色
 */

public class UserRoleType {
    /**
     * 普通用户
     */
    public static final int NORMAL_USER = 1;

    /**
     * 商户
     */
    public static final int MERCHANT_USER = 2;
}
