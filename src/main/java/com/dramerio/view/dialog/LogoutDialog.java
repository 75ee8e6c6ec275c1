/*
 * Logout dialog whose behaviour depends on the type passed in. TYPE_HOME shows a two-button prompt
 * that the back key and outside touches can close; TYPE_USER shows a single-button notice that
 * neither can close. Confirming dismisses the dialog, unbinds push with this dialog as callback,
 * unregisters the home watcher receiver and clears notifications. Whichever logger callback is
 * then called runs toLogin, which cancels pending requests, opens the login screen and finishes
 * the tracked activities.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.logger.ILoggerCallback;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.NotificationUtils;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.interf.IUserLoginCallback;
import com.dramerio.view.utils.ModuleMgrUtils;

public class LogoutDialog extends BaseDialog implements View.OnClickListener, IUserLoginCallback<IUser>, IUserBindCallback, ILoggerCallback{

	public static final int TYPE_HOME = 1;
	public static final int TYPE_USER = 2;

	private Button mBtnCommit;
	private Button mBtnCancel;
	private TextView mTvOutInfo;
	/**
	 * For a type other than the two constants neither branch runs: the back key stays swallowed by
	 * the BaseDialog default and the layout text is left as inflated.
	 */
	private int mType;
	private IUser mIUser;

	public LogoutDialog(Context context, int type) {
		super(context, R.style.DialogDefaultStyle);
		mIUser = (IUser) AppMgrUtils.getInstance().getUser();
		this.mType = type;

		if (mType != TYPE_HOME) {
			if (mType == TYPE_USER) {
				setBackKeyToDismiss(false);
				setCanceledOnTouchOutside(false);
			}
		} else {
			setBackKeyToDismiss(true);
			setCanceledOnTouchOutside(true);
		}

	}

	public LogoutDialog(Context context) {
		this(context, TYPE_HOME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view_exitapp);
		initViews();
		registListener();
	}

	private void initViews() {
		mBtnCommit = (Button) findViewById(R.id.btn_dialog_exitapp_commit);
		mBtnCancel = (Button) findViewById(R.id.btn_dialog_exitapp_cancel);
		mTvOutInfo = (TextView) findViewById(R.id.tv_dialog_exitapp_info);
		if (mType != TYPE_HOME) {
			if (mType == TYPE_USER) {
				// With cancel hidden, the commit button, relabeled with the cache commit string,
				// is the only way out and still runs the full logout.
				mBtnCancel.setVisibility(View.GONE);
				mBtnCommit.setText(R.string.info_dialog_cache_commit);
				mTvOutInfo.setText(R.string.info_dialog_user_password);
			}
		} else {
			mBtnCancel.setVisibility(View.VISIBLE);
			mBtnCommit.setText(R.string.info_dialog_logout_commit);
			mBtnCancel.setText(R.string.info_dialog_logout_cancel);
			mTvOutInfo.setText(R.string.info_dialog_logout_info);
		}
	}

	private void registListener() {
		mBtnCommit.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_dialog_exitapp_cancel) {
			LogoutDialog.this.dismiss();
		} else if (id == R.id.btn_dialog_exitapp_commit) {
			LogoutDialog.this.dismiss();
			// This dialog is handed over as the callback object, so its IUserBindCallback and
			// ILoggerCallback methods can receive results after it is dismissed.
			ModuleMgrUtils.getInstance().unbindJPushToModule(mContext, this);
			HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(this);
			NotificationUtils.clearAll();
		}
	}

	@Override
	public void onLoggerSuccess() {
		// Success and failure both lead to toLogin, so the user is sent to the login screen either
		// way.
		L.i("dramerio" ,"logout onLoggerSuccess");
		toLogin();
	}

	@Override
	public void onLoggerFailed(VolleyEntity entity) {
		L.i("dramerio" ,"logout onLoggerFailed");
		toLogin();
	}

	@Override
	public void onUserLoginSuccess(IUser iUser) {
		// The login and bind callbacks only log or do nothing; only the logger callbacks move the
		// flow on.
		L.i("dramerio" ,"logout onUserLoginSuccess");
	}

	@Override
	public void onUserLoginFailed(VolleyEntity entity) {
		L.i("dramerio" ,"logout onUserLoginFailed");
	}

	@Override
	public void onUserBindFailed() {

	}

	@Override
	public void onUserBindSuccess() {

	}

	private void toLogin() {
		try {
			// Cancels pending requests tagged 3 in the shared Volley queue; the try keeps an
			// exception here from stopping the navigation below.
			HttpManager.getInstance().getRequestQueue().cancelAll(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.LoginActivity"), mContext);
		// FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity when
		// startActivity is called.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("login_state", 2);
		Intent intent2 = ActivityStackUtils.setPackageName(intent, mContext);
		// The login screen is started first, then static state is reset and the tracked activities
		// are finished.
		mContext.startActivity(intent2);
		StaticUtil.reset();
		ActivityStackUtils.getInstance().finishAllActivity(mContext, false);
	}
}
