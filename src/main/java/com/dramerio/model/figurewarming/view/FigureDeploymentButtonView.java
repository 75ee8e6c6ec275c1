/*
 * A start button drawn as three stacked ring images around a central text label, able to spin and
 * blink. startRotate and stopRotate run and clear tween rotations on the rings, with the middle
 * ring turning the opposite way. startShine and stopShine drive the frame animations that the ring
 * images carry as drawables. Taps on the label are forwarded to the OnTouchVoiceListener when one
 * is set.
 */
package com.dramerio.model.figurewarming.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;

public class FigureDeploymentButtonView extends FrameLayout {
    /**
     * The inner and outer rings use separate instances loaded from the same resource, so each view
     * owns its own animation object.
     */
    private RotateAnimation leftToRight;
    private RotateAnimation leftToRightOut;
    private RotateAnimation rightToLeft;
    private ImageView firgure_insidecircle, firgure_middlecircle, firgure_outercircle;
    private AnimationDrawable small, middle, outercircle;
    private TextView figure_bnt;
    private OnTouchVoiceListener mOnTouchVoiceListener;
    private float mTouchX;
    private float mTouchY;
    private int time;
    private boolean timeFlat;
    private final int tickTimes = 27;

    public void setListener(OnTouchVoiceListener listener) {
        mOnTouchVoiceListener = listener;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public interface OnTouchVoiceListener {
        void onStartClick();
    }

    /**
     * Delegates with null attributes so code-built and XML-inflated views share one setup path.
     */
    public FigureDeploymentButtonView(Context context) {
        this(context, null);
    }

    public FigureDeploymentButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this FrameLayout itself, so the ring images and the label become its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_figuredeploymentbnt, this);
        firgure_insidecircle = (ImageView) findViewById(R.id.firgure_insidecircle);
        firgure_middlecircle = (ImageView) findViewById(R.id.firgure_middlecircle);
        firgure_outercircle = (ImageView) findViewById(R.id.firgure_outercircle);
        leftToRight = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        leftToRightOut = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        rightToLeft = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_righttoleft);
        // The ring images' drawables must be AnimationDrawable in the layout, or these casts throw
        // ClassCastException.
        small = (AnimationDrawable) firgure_insidecircle.getDrawable();
        middle = (AnimationDrawable) firgure_middlecircle.getDrawable();
        outercircle = (AnimationDrawable) firgure_outercircle.getDrawable();
        figure_bnt = (TextView) findViewById(R.id.figure_bnt);
        figure_bnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTouchVoiceListener != null) {
                    mOnTouchVoiceListener.onStartClick();
                }
            }
        });
    }

    public void startRotate() {
        // Fill-after keeps each ring at its final rotation when its animation ends, instead of
        // snapping back.
        leftToRight.setFillAfter(true);
        leftToRightOut.setFillAfter(true);
        rightToLeft.setFillAfter(true);
        firgure_insidecircle.startAnimation(leftToRight);
        firgure_outercircle.startAnimation(leftToRightOut);
        firgure_middlecircle.startAnimation(rightToLeft);
    }

    public void stopRotate() {
        // Clearing returns the rings to their unrotated state; frame animations started by
        // startShine keep running.
        firgure_insidecircle.clearAnimation();
        firgure_outercircle.clearAnimation();
        firgure_middlecircle.clearAnimation();
    }

    public void startShine() {
        // Starts the frame sequences on the ring drawables; they run independently of the rotation
        // animations.
        small.start();
        middle.start();
        outercircle.start();
    }

    public void stopShine() {
        small.stop();
        middle.stop();
        outercircle.stop();
    }

    public void setRotateText(String text) {
        figure_bnt.setText(text);
    }


    /**
     * Makes the image visible and grows it from nothing to 110% size around its center over 300
     * ms, then pulses it between 100% and 110% with no end.
     */
    private void scaleAnmBreathe(final ImageView img) {
        img.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.1f, 0f, 1.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Each pass takes 750 ms and REVERSE makes every second pass shrink back, so one
                // full pulse lasts 1.5 s.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(750);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                // The looping animation is attached to the view and then started from it, taking
                // over from the finished intro scale.
                img.setAnimation(scaleAnimation);
                img.startAnimation(img.getAnimation());
            }

        });
        img.startAnimation(scaleAnimation);
    }
}
