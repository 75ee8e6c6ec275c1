package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView as tall as all its rows, for a list inside a ScrollView.
 */
public class ListViewForScrollView extends ComListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
