/*
 * A vertical row that inflates its own layout and shows the android:hint label until a value is
 * set. Below it, a copy of the caller's tag list is laid out in lines of a fixed column count.
 * Tapping a tag drops it from that copy, redraws all tags and then reports the index the tag had,
 * and the caller's list stays unchanged. The add button shows only while a listener is set and
 * fewer than max tags remain, and this is checked again after each change.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A form row: its label (android:hint), the chosen value, and optionally a set of tags with an
 * add button. A tapped tag is removed and reported by its index.
 */
public class UserListItemTagView extends LinearLayout {
    private final TextView mValue;
    private final LinearLayout mTags;
    private final TextView mAdd;
    private final CharSequence mHint;
    private final List<ItemBean> mList = new ArrayList<>();
    private TagViewClickListener mListener;
    private int mMax = Integer.MAX_VALUE;
    private int mColumns = 1;

    public interface TagViewClickListener {
        void addClick();

        void itemClick(int position);
    }

    public static class ItemBean {
        public String time;
        public boolean isChecked;
    }

    public UserListItemTagView(Context context) {
        this(context, null);
    }

    public UserListItemTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_user_list_item_tag, this);
        // Only one attribute is requested, so the hint sits at index 0, and the TypedArray is
        // recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mHint = a.getText(0);
        a.recycle();
        mValue = (TextView) findViewById(R.id.user_list_item_value);
        mTags = (LinearLayout) findViewById(R.id.user_list_item_tags);
        mAdd = (TextView) findViewById(R.id.user_list_item_add);
        mValue.setText(mHint);
        mAdd.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.addClick();
            }
        });
    }

    /** Tags are offered only to a row with a listener. */
    public void setManagerListener(TagViewClickListener listener) {
        mListener = listener;
        mAdd.setVisibility(mListener != null && mList.size() < mMax ? VISIBLE : GONE);
    }

    /** The chosen value; an empty one shows the label again. */
    public void setText(String text) {
        mValue.setText(TextUtils.isEmpty(text) ? mHint : text);
    }

    /** Shows the tags, columns to a line; the add button hides once max tags stand. */
    public void updateList(List<ItemBean> list, int max, int columns) {
        mList.clear();
        mList.addAll(list);
        mMax = max;
        // Column counts below 1 become 1, which keeps the modulo in showTags from dividing by
        // zero.
        mColumns = Math.max(1, columns);
        showTags();
    }

    private void showTags() {
        mTags.removeAllViews();
        LinearLayout line = null;
        for (int i = 0; i < mList.size(); i++) {
            // A new line starts at every multiple of mColumns, and i = 0 always starts one, so
            // line is never null below. For example, 5 tags in 2 columns give lines of 2, 2 and 1.
            if (i % mColumns == 0) {
                line = new LinearLayout(getContext());
                mTags.addView(line);
            }
            final int position = i;
            TextView tag = (TextView) inflate(getContext(), R.layout.view_user_list_item_tag_item, null);
            tag.setText(mList.get(i).time);
            tag.setSelected(mList.get(i).isChecked);
            tag.setOnClickListener(v -> {
                // Removal comes first so the redraw and the add button reflect the smaller list,
                // while position still holds the index from before removal.
                mList.remove(position);
                showTags();
                if (mListener != null) {
                    mListener.itemClick(position);
                }
            });
            line.addView(tag);
        }
        mAdd.setVisibility(mListener != null && mList.size() < mMax ? VISIBLE : GONE);
    }
}
