package com.hikvision.common.util;

/**
 * 银行卡号显示
 */
public class BankCardUtils {

    /**
     * Groups of four separated by a space: "6222021234567890123" gives "6222 0212 3456 7890 123".
     */
    public static String getSpacingModeCardNum(String cardNum) {
        if (cardNum == null) {
            return "";
        }
        String digits = cardNum.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
