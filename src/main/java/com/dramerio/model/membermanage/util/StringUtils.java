package com.dramerio.model.membermanage.util;

/**
 * Text helpers of the customer screens.
 */
public class StringUtils {

    /** The text as a whole number; 0 for empty or other text. */
    public static long strToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
