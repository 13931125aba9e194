package com.cloud.api.constant;

/// <summary>
/// 用户类型
/// </summary>
public class UserType
{
    /**
     * User role codes start at 1; zero is not a role.
     */
    public static final int DRIVER =1;//车主
    public static final int MERCHANT = 2;//商户
}
