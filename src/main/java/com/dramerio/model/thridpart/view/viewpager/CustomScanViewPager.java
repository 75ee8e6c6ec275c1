package com.dramerio.model.thridpart.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/** The pager of scanned commodities: turns its pages like the trade pager. */
public class CustomScanViewPager extends CustomViewPager {
    public CustomScanViewPager(Context context) {
        super(context);
    }

    public CustomScanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
