package com.dramerio.callback;

import android.widget.Button;

/**
 * The POS overlay's pause and loop controls: the player gets each button once the overlay has it,
 * and each click.
 */
public interface OverlayControlListener {
    void onPause(Button button);

    void onLoop(Button button);

    void onPauseClick();

    void onLoopClick();
}
