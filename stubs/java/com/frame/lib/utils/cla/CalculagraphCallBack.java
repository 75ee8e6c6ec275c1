package com.frame.lib.utils.cla;

/** Stand-in for the frame library's stop-watch callback: the seconds counted so far, once a second. */
public interface CalculagraphCallBack {
    void onTick(long times);
}
