package com.hikvision.park.common.constant;

/**
 * @desc 优惠券来源
 */

public class CouponSourceType {
    /**
     * 购买
     */
    public static final int PURCHASE = 1;

    /**
     * 扫码
     */
    public static final int SCAN_QRCODE = 2;

    /**
     * 新用户注册
     */
    public static final int NEW_USER_GIFT = 3;

    /**
     * 平台赠送
     */
    public static final int PLATFORM_GIFT = 4;
}
