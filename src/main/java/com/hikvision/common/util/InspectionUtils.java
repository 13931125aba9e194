package com.hikvision.common.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验：手机号、邮箱、车牌号
 */
public class InspectionUtils {
    /**
     * Mainland mobile numbers: 11 digits starting with 13-19.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Province + issuing letter + 5 characters (ordinary plates, the last may be 挂/学/警/港/澳), or
     * + 6 characters for new-energy plates (D/F first for small cars, last for large ones).
     */
    private static final Pattern PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z]"
                    + "([A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]"
                    + "|[DF][A-HJ-NP-Z0-9]\\d{4}"
                    + "|\\d{5}[DF])$");

    public static boolean isPhoneNum(String text) {
        return matches(PHONE, text);
    }

    public static boolean isEmailAddress(String text) {
        return matches(EMAIL, text);
    }

    public static boolean isVehiclePlateNum(String text) {
        return matches(PLATE, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
