/*
 * Turns an EditText into a one-line search box whose keyboard shows a search key, with a search
 * icon on the left and a delete icon on the right. The delete icon appears only when a caller
 * passes false to addIconDrawable. A tap in the right icon's area goes to onEditDelete and skips
 * normal touch handling, the search key sends the current text to onEditSearch, and any other tap
 * reaches onEditClick. The view never clears its text or shows the delete icon by itself, so the
 * listener must do both.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dramerio.library.model.thridpart.R;

/**
 * Search box: a search icon at the left, and a delete icon at the right while it holds text. The
 * listener hears a tap on the delete icon, the keyboard's search key and a tap on the box.
 */
public class SearchEditText extends EditText {
    private final Drawable mSearchDrawable;
    private final Drawable mDeleteDrawable;
    private OnEditClickListener mListener;

    public interface OnEditClickListener {
        void onEditDelete(View view);

        void onEditSearch(View view, String s);

        void onEditClick(View view);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setCompoundDrawables draws each drawable at its own bounds, so both get their intrinsic
        // size here, once.
        mSearchDrawable = bounded(context, R.drawable.comm_edit_search);
        mDeleteDrawable = bounded(context, R.drawable.comm_edit_clear);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addIconDrawable(true);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions, or when there is no listener, leaves the key
                // to the default editor handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH || mListener == null) return false;
                mListener.onEditSearch(SearchEditText.this, getText().toString());
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onEditClick(v);
            }
        });
    }

    private static Drawable bounded(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /** isEmpty hides the delete icon; the search icon always shows. */
    public void addIconDrawable(boolean isEmpty) {
        setCompoundDrawables(mSearchDrawable, null, isEmpty ? null : mDeleteDrawable, null);
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so a tap counts as delete only while that icon is shown.
        // The hit area is everything right of the text area: with width 600 and total right
        // padding 80, x from 520 up counts. The event is consumed there, so no click fires.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            mListener.onEditDelete(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
