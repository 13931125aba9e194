package com.hikvision.park.common.constant;

/**
 * 车牌颜色
 *
 */
public class PlateColor {

    /**
     * 其它颜色
     */
    public static final int OTHER_PLATE = 0;

    /**
     * 蓝色
     */
    public static final int BLUE_PLATE = 1;

    /**
     * 黄色
     */
    public static final int YELLOW_PLATE = 2;

    /**
     * 黑色
     */
    public static final int BLACK_PLATE = 3;

    /**
     * 白色
     */
    public static final int WHITE_PLATE = 4;

}
