package com.dramerio.play.base;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the video player SDK (a renderer fed by devices): the floating window's surface,
 * which tells its listener when the surface is there to draw on and when it is gone.
 */
public class SmallPlayerView extends SurfaceView implements SurfaceHolder.Callback {

    public interface FloatPlayListener {
        void OnCreated(Surface surface);

        void OnDestroyed();
    }

    private final FloatPlayListener mListener;

    public SmallPlayerView(Context context, FloatPlayListener listener) {
        super(context);
        mListener = listener;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mListener != null) mListener.OnCreated(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mListener != null) mListener.OnDestroyed();
    }
}
