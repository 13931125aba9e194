/*
 * Integer codes 1 to 5 for note kinds: booking, bag, coupon, automatic deduction and invoice.
 */
package com.hikvision.park.common.constant;

public class NoteType {

    public static final int BOOK_NOTE = 1;

    public static final int BAG_NOTE = 2;

    public static final int COUPON_NOTE = 3;

    public static final int AUTO_DEDUCTION = 4;

    public static final int INVOICE_NOTE = 5;

}
