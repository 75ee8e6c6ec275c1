package com.frame.lib.utils.cla;

/** Stand-in for the frame library's count-down callback. */
public interface CountDownCallBack {
    void onFinish();
}
