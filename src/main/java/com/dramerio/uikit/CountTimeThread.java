package com.dramerio.uikit;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown of whole seconds on the main thread: once started, it calls the listener when the
 * count runs out; reset() starts the count again.
 */
public class CountTimeThread {
    public interface TimeoutListener {
        void onTimeout();
    }

    private final long mSeconds;
    private final TimeoutListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onTimeout();
            }
        }
    };

    public CountTimeThread(long seconds, TimeoutListener listener) {
        mSeconds = seconds;
        mListener = listener;
    }

    public void start() {
        reset();
    }

    public void reset() {
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, mSeconds * 1000);
    }
}
