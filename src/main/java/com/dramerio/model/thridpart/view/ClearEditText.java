package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.dramerio.library.model.thridpart.R;

/**
 * EditText with a clear icon at its right end. A tap on the icon calls the OnClearListener, or
 * empties the text when none is set.
 */
public class ClearEditText extends EditText {
    private final Drawable mClearDrawable;
    private OnClearListener mOnClearListener;

    public interface OnClearListener {
        void onClear();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.comm_edit_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (mOnClearListener != null) {
                mOnClearListener.onClear();
            } else {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
