package com.frame.lib.utils.cla;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the frame library's recording stop-watch: counts seconds from start to stop. */
public class RecodeTimer {
    public long count;
    private final CalculagraphCallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            count++;
            if (mCallBack != null) mCallBack.onTick(count);
            mHandler.postDelayed(this, 1000);
        }
    };

    public RecodeTimer(CalculagraphCallBack callBack) {
        mCallBack = callBack;
    }

    public void start() {
        count = 0;
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }
}
