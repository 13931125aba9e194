/*
 * Integer codes for the client phone platform: iOS is 1 and Android is 2.
 */
package com.cloud.api.constant;

/// <summary>
/// 手机类型
/// </summary>
public class MobileType
{
    public static final int IOS=1;
    public static final int ANDROID=2;
}
