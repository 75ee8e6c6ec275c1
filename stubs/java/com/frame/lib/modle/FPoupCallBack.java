package com.frame.lib.modle;

/** Stand-in for the frame library's popup callback (com.frame.lib.modle.FPoupCallBack): one method per popup button. */
public interface FPoupCallBack {
    void bnt1();

    void bnt2();

    void bnt3();

    void bnt4();
}
