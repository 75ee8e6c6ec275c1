package com.frame.lib.utils;

/** Stand-in for the frame library's string helper (com.frame.lib.utils.Util). */
public class Util {
    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
