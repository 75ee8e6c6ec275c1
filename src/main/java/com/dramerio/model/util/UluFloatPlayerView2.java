/*
 * Keeps at most one floating window, added through the application's WindowManager. It stacks a
 * SmallPlayerView, a snapshot image drawn over it and a close label at the end edge. show first
 * closes any earlier window, then builds and attaches the views and tells the state listener.
 * updateDefaultSnap hides or shows the snapshot layer over the video. close removes the window and
 * drops the view and listener references, so the snapshot calls do nothing until the next show.
 */
package com.dramerio.model.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;

/**
 * The floating player window: a small video surface over other apps, the last snapshot while
 * nothing plays, and a close button.
 */
public class UluFloatPlayerView2 {
    private static UluFloatPlayerView2 instance;
    private WindowManager mWindowManager;
    private FrameLayout mRoot;
    private ImageView mDefaultSnap;
    private OnFloatPlayerStateListener mStateListener;

    public static synchronized UluFloatPlayerView2 getInstance() {
        if (instance == null) {
            instance = new UluFloatPlayerView2();
        }
        return instance;
    }

    public void show(Context context, Bitmap snap, SmallPlayerView.FloatPlayListener playListener,
                     OnMultiClickListener closeListener, OnFloatPlayerStateListener stateListener) {
        // Removes a window left by an earlier show, so two windows are never attached at once;
        // this also clears the old state listener before the new one is stored.
        close();
        // Views are built on the application context, so the floating window does not keep the
        // caller's Activity referenced.
        Context app = context.getApplicationContext();
        mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        mStateListener = stateListener;
        mRoot = new FrameLayout(app);
        mRoot.addView(new SmallPlayerView(app, playListener));
        mDefaultSnap = new ImageView(app);
        mDefaultSnap.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added after the player so it is drawn on top and hides the video surface while visible.
        mRoot.addView(mDefaultSnap);
        TextView close = new TextView(app);
        close.setText("×");
        close.setOnClickListener(closeListener);
        mRoot.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        // With no snapshot the image layer is gone and the player shows through; with one, the
        // bitmap covers the player.
        updateDefaultSnap(snap == null ? View.GONE : View.VISIBLE, snap);
        // Sized 480 by 270 pixels (16:9). From API 26 an overlay must use
        // TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves
        // key input to whatever is beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(480, 270,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored to the bottom end corner of the screen.
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        mWindowManager.addView(mRoot, lp);
        // Called only after the window is attached.
        if (mStateListener != null) {
            mStateListener.update();
        }
    }

    /**
     * Changes visibility only and keeps the current bitmap; does nothing when no window is shown.
     */
    public void updateDefaultSnap(int visibility) {
        if (mDefaultSnap != null) {
            mDefaultSnap.setVisibility(visibility);
        }
    }

    /**
     * Sets bitmap and visibility together; a null bitmap clears the image.
     */
    public void updateDefaultSnap(int visibility, Bitmap bitmap) {
        if (mDefaultSnap != null) {
            mDefaultSnap.setImageBitmap(bitmap);
            mDefaultSnap.setVisibility(visibility);
        }
    }

    public void close() {
        // Removal needs both a root view and a WindowManager, so calling close with nothing shown
        // just resets the fields.
        if (mRoot != null && mWindowManager != null) {
            mWindowManager.removeView(mRoot);
        }
        mRoot = null;
        mDefaultSnap = null;
        mStateListener = null;
    }
}
