package com.dramerio.model.util;

/**
 * Text helpers.
 */
public class StringUtils {

    /** The text as a whole number; 0 for null, empty or other text. */
    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
