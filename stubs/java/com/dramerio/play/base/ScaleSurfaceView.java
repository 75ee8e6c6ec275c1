package com.dramerio.play.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

/**
 * Stand-in for the video player SDK (a renderer fed by devices): the surface that turns taps,
 * flings and pinches into gesture callbacks. Pinches report ZoomIn / ZoomOut once they end, or,
 * with digital scaling on (fscale off), the running scale as Unknown.
 */
public class ScaleSurfaceView extends SurfaceView {
    public static final int Unknown = 0;
    public static final int ZoomIn = 1;
    public static final int ZoomOut = 2;

    public enum FlingDirection {Left, Right, Up, Bottom}

    public interface OnGestureListener {
        void onSingleTapConfirmed();

        void onFling(FlingDirection flingDirection, int velocity, boolean sceneSwitch);

        void onScale(float x, float y, float scale, int type);
    }

    protected OnGestureListener mGestureListener;
    protected boolean mFscale = true;
    protected float mWindowScale = 1.0f;
    private float mPinch = 1.0f;
    private final GestureDetector mGesture;
    private final ScaleGestureDetector mScaleGesture;

    public ScaleSurfaceView(Context context) {
        this(context, null);
    }

    public ScaleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) mGestureListener.onSingleTapConfirmed();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mGestureListener == null || e1 == null) return false;
                float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
                boolean scene = mWindowScale > 1.0f;
                if (Math.abs(dx) >= Math.abs(dy)) {
                    mGestureListener.onFling(dx < 0 ? FlingDirection.Left : FlingDirection.Right, (int) Math.abs(vx), scene);
                } else {
                    mGestureListener.onFling(dy < 0 ? FlingDirection.Up : FlingDirection.Bottom, (int) Math.abs(vy), scene);
                }
                return true;
            }
        });
        mScaleGesture = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                mPinch = 1.0f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                mPinch *= d.getScaleFactor();
                if (!mFscale && mGestureListener != null) {
                    mGestureListener.onScale(d.getFocusX(), d.getFocusY(), mWindowScale * mPinch, Unknown);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                if (mFscale && mGestureListener != null && mPinch != 1.0f) {
                    mGestureListener.onScale(d.getFocusX(), d.getFocusY(), mPinch, mPinch > 1.0f ? ZoomIn : ZoomOut);
                }
            }
        });
    }

    public void setOnTouchDownListener(OnGestureListener listener) {
        mGestureListener = listener;
    }

    public void setFscale(boolean fscale) {
        mFscale = fscale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureListener == null) return super.onTouchEvent(event);
        mScaleGesture.onTouchEvent(event);
        return mGesture.onTouchEvent(event) || mScaleGesture.isInProgress();
    }
}
