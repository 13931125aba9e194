package com.hikvision.common.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排序，由字的区位码落在哪个字母的区间得出首字母
 */
public class Cn2Spell {

    /**
     * First 区位 code (区 × 100 + 位) of each initial in the level-1 block; the last entry ends
     * the block.
     */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925,
            5249, 5590};

    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * Character/initial pairs the table cannot give: level-2 characters that start city names,
     * and 重 (重庆), which GB2312 files under zhong.
     */
    private static final String EXTRA = "亳b衢q泸l濮p漯l儋d邳p婺w睢s珲h重c";

    /**
     * Lower-case pinyin initial of the first character ("北京" gives "b"). A Latin letter gives
     * itself in lower case, a digit itself; anything else (and empty text) gives "#".
     */
    public static String getPinYinFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return "#";
        }
        char c = text.charAt(0);
        if (c < 0x80) {
            if (Character.isLetterOrDigit(c)) {
                return String.valueOf(Character.toLowerCase(c));
            }
            return "#";
        }
        int extra = EXTRA.indexOf(c);
        if (extra >= 0 && extra % 2 == 0) {
            return String.valueOf(EXTRA.charAt(extra + 1));
        }
        char letter = initialOf(c);
        return letter == 0 ? "#" : String.valueOf(letter);
    }

    private static char initialOf(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length != 2) {
            return 0;
        }
        int area = (bytes[0] & 0xff) - 0xa0;
        int pos = (bytes[1] & 0xff) - 0xa0;
        int code = area * 100 + pos;
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return 0;
    }
}
