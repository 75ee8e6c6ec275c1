/*
 * A module view that inflates the message layout into itself and, on a module click, starts the
 * activity registered for a message-list intent action; update calls do nothing.
 */
package com.dramerio.model.message.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.message.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class MessageFindView extends LinearLayout implements IModuleView {
	private Context mContext;
	public MessageFindView(Context context){
		// Passes null attributes so both constructors share the same inflation.
		this(context,null);
	}

	public MessageFindView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Kept so the click handler can build and start the intent later.
		mContext = context;

		LayoutInflater.from(mContext).inflate(R.layout.layout_message_find_view, this);
	}

	@Override
	public void onModuleUpdate(boolean isShow) {

	}

	@Override
	public void onModuleClick(IModuleViewCallback cb, boolean isShow) {
		Intent intent = new Intent("com.dramerio.view.activity.action.MessageListActivity");
		// The helper's returned intent replaces the local one, so the started intent carries
		// whatever it sets.
		intent = ActivityStackUtils.setPackageName(intent,mContext);
		mContext.startActivity(intent);
	}

}
