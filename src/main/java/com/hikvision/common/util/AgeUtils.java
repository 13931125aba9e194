package com.hikvision.common.util;

import java.util.Locale;

/**
 * 由生日得出年代（“90后”里的“90”）
 */
public class AgeUtils {

    /**
     * birthday starts with the four-digit year ("19920315" or "1992-03-15"); 1992 gives "90",
     * 2005 gives "00". Text without a year gives "".
     */
    public static String birthdayToGeneralAge(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return "";
        }
        int year;
        try {
            year = Integer.parseInt(birthday.substring(0, 4));
        } catch (NumberFormatException e) {
            return "";
        }
        return String.format(Locale.US, "%02d", year % 100 / 10 * 10);
    }
}
