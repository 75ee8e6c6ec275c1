package com.frame.lib.utils;

import android.content.Context;

import java.math.BigDecimal;

/** Stand-in for the frame library's number helper (com.frame.lib.utils.JUtils). */
public class JUtils {

    /**
     * A value with a unit for large numbers: 万/亿 in Chinese, K/M in English; up to two
     * decimals, trailing zeros dropped. A negative value (no data) gives "--".
     */
    public static String dataUnit(boolean isZh, float value, Context context) {
        if (value < 0) return "--";
        double v = value;
        String unit = "";
        if (isZh) {
            if (v >= 1e8) { v /= 1e8; unit = "亿"; } else if (v >= 1e4) { v /= 1e4; unit = "万"; }
        } else {
            if (v >= 1e6) { v /= 1e6; unit = "M"; } else if (v >= 1e3) { v /= 1e3; unit = "K"; }
        }
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + unit;
    }
}
