/*
 * Keeps one state code together with the text it shows. Each show method goes through the private
 * show, which sets the code and the text and makes the view visible. loadingSuccess is the only
 * path that hides the view and returns the state to SUCCESS.
 */
package com.dramerio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;

/**
 * The state shown over the video: loading (with progress), jitter, failure, offline, replay,
 * no record; hidden once playing.
 */
public class VideoPlayLoadView extends TextView {
    /**
     * SUCCESS (0) is both the hidden state and the starting state.
     */
    public static final int LOADING = 1, JITTER = 2, FAILED = 3, OFFLINE = 4, REPLACE = 5, MESSAGE = 6, SUCCESS = 0;
    private int mState = SUCCESS;

    public VideoPlayLoadView(Context context) {
        this(context, null);
    }

    public VideoPlayLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public int getState() {
        return mState;
    }

    private void show(int state, String text) {
        mState = state;
        setText(text);
        setVisibility(View.VISIBLE);
    }

    public void showAnimationLoading() {
        show(LOADING, getContext().getString(R.string.player_state_loading));
    }

    public void showAnimationLoading(boolean keepText) {
        // With keepText set, the current text stays as it is, for example the last progress text.
        show(LOADING, keepText ? getText().toString() : getContext().getString(R.string.player_state_loading));
    }

    public void updateProgress(int progress) {
        // The progress number is appended with a percent sign, so 40 shows as the loading text
        // followed by " 40%". No range check is made.
        show(LOADING, getContext().getString(R.string.player_state_loading) + " " + progress + "%");
    }

    /**
     * Turning jitter off hides the view only while the state is still JITTER; any other state
     * stays on screen.
     */
    public void showNetJitter(boolean jitter) {
        if (jitter) {
            show(JITTER, getContext().getString(R.string.player_state_jitter));
        } else if (mState == JITTER) {
            loadingSuccess();
        }
    }

    public void showAnimationFailed() {
        show(FAILED, getContext().getString(R.string.player_state_failed));
    }

    public void showCameraNoOnline() {
        show(OFFLINE, getContext().getString(R.string.player_state_offline));
    }

    public void showAnimationReplace() {
        show(REPLACE, getContext().getString(R.string.player_state_replay));
    }

    public void showAfterAnimationStyle(String msg) {
        show(MESSAGE, msg);
    }

    public void loadingSuccess() {
        mState = SUCCESS;
        setText("");
        // GONE also gives up the view's layout space.
        setVisibility(View.GONE);
    }
}
