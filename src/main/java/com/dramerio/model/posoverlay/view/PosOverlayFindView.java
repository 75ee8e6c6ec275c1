/*
 * Module tile that inflates a fixed layout into itself and, when clicked, opens a screen by intent
 * action; update events are ignored.
 */
package com.dramerio.model.posoverlay.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

import demo.ulucu.com.posoverlay.R;

public class PosOverlayFindView extends LinearLayout implements IModuleView {
	private Context mContext;

	public PosOverlayFindView(Context context) {
		this(context, null);
	}

	public PosOverlayFindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_posoverlay_find_view, this);
	}

	@Override
	public void onModuleUpdate(boolean isSDCard) {

	}

	/**
	 * Both the callback and the isSDCard flag are ignored. The intent's package is set through
	 * ActivityStackUtils before the screen is started.
	 */
	@Override
	public void onModuleClick(IModuleViewCallback callback, boolean isSDCard) {
		Intent it = ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.PosOverlayMainActivity"), mContext);
		mContext.startActivity(it);
	}


}
