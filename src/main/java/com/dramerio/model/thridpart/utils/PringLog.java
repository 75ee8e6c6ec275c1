package com.dramerio.model.thridpart.utils;

import com.frame.lib.log.L;

public class PringLog {
    public static void print(String tag, String msg) {
        L.i(tag, msg);
    }
}
