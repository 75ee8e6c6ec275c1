/*
 * A module view that inflates its own layout into itself. When the module is clicked, it opens the
 * store live list screen through an implicit intent action, and ActivityStackUtils sets the target
 * package.
 */
package com.dramerio.model.storelive.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.storelive.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class StoreLiveFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public StoreLiveFindView(Context context) {
        this(context, null);
    }

    public StoreLiveFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_storelive_find_view, this);
    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean launcher) {
        // The callback and launcher arguments are not used. Every click starts the activity from
        // the context passed to the constructor.
        Intent intent = new Intent("com.dramerio.view.activity.action.StoreLiveListActivity");
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);
    }

    @Override
    public void onModuleUpdate(boolean launcher) {
    }

}
