package com.hikvision.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额换算：分与元
 */
public class AmountUtils {

    /**
     * 1234 gives "12.34", 5 gives "0.05".
     */
    public static String fen2yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * With trimZero, trailing zeros of the fraction are dropped: 500 gives "5", 550 gives "5.5".
     */
    public static String fen2yuan(long fen, boolean trimZero) {
        BigDecimal yuan = BigDecimal.valueOf(fen, 2);
        if (trimZero) {
            yuan = yuan.stripTrailingZeros();
        }
        return yuan.toPlainString();
    }

    /**
     * "12.34" gives 1234. Text that is no amount throws NumberFormatException; fractions below
     * one fen are rounded half up.
     */
    public static Integer yuan2fen(String yuan) {
        if (yuan == null) {
            throw new NumberFormatException("null");
        }
        BigDecimal fen = new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP);
        try {
            return fen.intValueExact();
        } catch (ArithmeticException e) {
            throw new NumberFormatException(yuan);
        }
    }
}
