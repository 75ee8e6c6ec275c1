package com.dramerio.patrolshop.utils;

import android.app.Instrumentation;

/** Patrol-shop helpers. */
public class PatrolShopUtls {

    /** Sends a key press (down and up) to the focused window, off the main thread as it blocks. */
    public static void simulateKey(final int keyCode) {
        new Thread() {
            @Override
            public void run() {
                new Instrumentation().sendKeyDownUpSync(keyCode);
            }
        }.start();
    }
}
