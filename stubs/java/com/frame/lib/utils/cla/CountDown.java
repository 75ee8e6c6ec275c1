package com.frame.lib.utils.cla;

import android.os.CountDownTimer;

/** Stand-in for the frame library's count-down (com.frame.lib.utils.cla.CountDown), on the platform CountDownTimer. */
public class CountDown {
    private final CountDownTimer mTimer;

    public CountDown(long millisInFuture, long countDownInterval, final CountDownCallBack callBack) {
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (callBack != null) callBack.onFinish();
            }
        };
    }

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
    }
}
