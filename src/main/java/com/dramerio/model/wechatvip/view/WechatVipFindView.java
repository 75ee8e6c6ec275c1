/*
 * A module tile that inflates its own layout into this LinearLayout and, when the module is
 * clicked, opens the VIP main screen.
 */
package com.dramerio.model.wechatvip.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.wechatvip.R;

public class WechatVipFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public WechatVipFindView(Context context) {
        this(context, null);
    }

    public WechatVipFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_wechatvip_find_view, this);
    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean hasRight) {
        // The screen is reached through an implicit action string;
        // ActivityStackUtils.setPackageName returns the intent that is then started from this
        // view's context.
        Intent intent = new Intent("com.dramerio.view.activity.action.VIPMainActivity");
        Intent newIntent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(newIntent);
    }

    @Override
    public void onModuleUpdate(boolean b) {

    }
}
