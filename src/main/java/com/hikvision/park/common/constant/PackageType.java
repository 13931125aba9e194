/*
 * Integer codes for package kinds; PackageDialog formats durations differently for each one.
 */
package com.hikvision.park.common.constant;

public class PackageType {

    /**
     * 月卡包
     */
    public static final int TYPE_BAG_PACKAGE = 1;

    /**
     * 时长包
     */
    public static final int TYPE_BOOK_PACKAGE = 2;

}
