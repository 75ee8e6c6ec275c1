/*
 * A LinearLayout module view that asks CPhoneLiveManager for a phone SN when its module is
 * clicked, and opens the phone-live create screen through an implicit intent action once a
 * non-empty SN arrives. An empty SN and a failed request are only logged.
 */
package com.dramerio.model.phonelive.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.frame.lib.log.L;
import com.dramerio.model.phonelive.R;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class PhoneLiveFindView extends LinearLayout implements IModuleView {
	private Context mContext;

	public PhoneLiveFindView(Context context) {
		this(context, null);
	}

	public PhoneLiveFindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Passing this as the root attaches the inflated children directly to this layout.
		LayoutInflater.from(mContext).inflate(R.layout.layout_phonelive_find_view, this);
	}

	/**
	 * The callback and status arguments are unused, and the SN result comes back later through the
	 * anonymous callback.
	 */
	@Override
	public void onModuleClick(IModuleViewCallback mModuleCallback, boolean status) {
		// 手机SN
		CPhoneLiveManager.getInstance().requestPhoneCreateSN(new IPhoneLiveCreateSNCallback<PhoneSNEntity>() {
			@Override
			public void onPhoneLiveCreateSNHTTPSuccess(PhoneSNEntity entity) {
				// Only sn is checked for null or empty, so entity and entity.data must be non-null
				// here.
				if (null != entity.data.sn && entity.data.sn.length() > 0) {
					// 跳转到手机直播创建界面
					Intent intent = new Intent("com.dramerio.view.activity.action.PhoneLiveCreateActivity");
					intent.putExtra("phonelive_flag", 0x11);
					// The launch uses the intent returned by ActivityStackUtils.setPackageName.
					intent = ActivityStackUtils.setPackageName(intent, mContext);
					mContext.startActivity(intent);
				} else {
					L.d("PhoneLiveFindView", "手机SN获取失败。长度空");
				}
			}

			@Override
			public void onPhoneLiveCreateSNHTTPFailed(VolleyEntity entity) {
				L.d("PhoneLiveFindView", "手机SN获取失败");
			}
		});
	}

	/**
	 * Updates are ignored.
	 */
	@Override
	public void onModuleUpdate(boolean status) {

	}

}
