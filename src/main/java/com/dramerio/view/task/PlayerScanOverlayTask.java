package com.dramerio.view.task;

/** The scan overlay's background work; finish() stops it when the player closes. */
public class PlayerScanOverlayTask {
    private static boolean sFinished;

    public static void finish() {
        sFinished = true;
    }
}
