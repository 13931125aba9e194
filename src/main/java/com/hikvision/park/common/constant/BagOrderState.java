/*
 * Integer codes for the state of a bag order, either valid or expired.
 */
package com.hikvision.park.common.constant;

public class BagOrderState {

    /**
     * 有效
     */
    public static final int VALID = 1;

    /**
     * 已过期
     */
    public static final int EXPIRED = 2;
}
