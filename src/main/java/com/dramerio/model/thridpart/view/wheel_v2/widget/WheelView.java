/*
 * Wraps a NumberPicker as a wheel that does not wrap around, whose indices 0 to n-1 show an
 * adapter's texts. A user scroll, through the value listener, and setCurrentItem both report the
 * old and the new index to every added listener, in the order the listeners were added.
 */
package com.dramerio.model.thridpart.view.wheel_v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.dramerio.model.thridpart.view.wheel_v2.widget.adapters.StoreAreaWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel showing its adapter's texts. Its listeners hear every change of the current item,
 * whether scrolled or set.
 */
public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private int mVisibleItems = 5;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's text field from taking focus and raising the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChangingListeners(oldVal, newVal);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
    }

    public void setViewAdapter(StoreAreaWheelAdapter adapter) {
        String[] texts = new String[adapter.getItemsCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = adapter.getItemText(i);
        // The texts are cleared before the range changes so NumberPicker does not index an older,
        // shorter text array. An empty adapter leaves a single index 0 with no texts.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts.length > 0 ? texts : null);
        setWrapSelectorWheel(false);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        // setValue does not call the value listener and clamps values out of range, so the change
        // is checked against the clamped value: with 3 items, 7 becomes 2.
        setValue(index);
        if (old != getValue()) notifyChangingListeners(old, getValue());
    }
}
