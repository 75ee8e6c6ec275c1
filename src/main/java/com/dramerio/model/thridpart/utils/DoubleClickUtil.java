package com.dramerio.model.thridpart.utils;

/** Tells a repeated tap within half a second from a new one. */
public class DoubleClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClick < MIN_INTERVAL;
        sLastClick = now;
        return fast;
    }
}
