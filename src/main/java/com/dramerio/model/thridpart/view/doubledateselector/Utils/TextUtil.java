package com.dramerio.model.thridpart.view.doubledateselector.Utils;

/**
 * Text checks for the date selector and its callers.
 */
public class TextUtil {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
