/*
 * Integer codes for coupon kinds, numbered from 0 rather than 1.
 */
package com.hikvision.park.common.constant;

public class CouponType {

    public static final int VOUCHER = 0;

    public static final int DISCOUNT = 1;

    public static final int FREE_CHARGE = 2;

    public static final int REDUCE_TIME = 3;

}
