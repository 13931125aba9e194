/*
 * Integer codes for kinds of goods, each a different multiple of 256.
 */
package com.hikvision.park.common.third.payment;

public class GoodsType {

   public static final int BOOK = 256;
   public static final int BAG = 512;
   public static final int COUPON = 768;
}
