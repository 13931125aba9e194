/*
 * Integer codes for message kinds, where the thousands digit groups them: 1 announcements, 2 bag
 * reminders, 3 coupons, 4 automatic deduction, 6 bill complaint results.
 */
package com.hikvision.park.common.constant;

public class MessageType {

    public static final int ANNOUNCEMENT = 1001;

    public static final int BAG_DUE = 2001;

    public static final int BAG_END = 2002;

    public static final int COUPON_DUE = 3001;

    public static final int COUPON_USED = 3002;

    public static final int AUTOMATIC_DEDUCTION = 4001;

    public static final int BILL_COMPLAIN_RESULT = 6001;
}
