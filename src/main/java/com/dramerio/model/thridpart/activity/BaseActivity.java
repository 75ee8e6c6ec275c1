/*
 * Base activity that registers each instance with ActivityStackUtils and HomeReceiverUtils in
 * onCreate and hands it back to ActivityStackUtils in onDestroy. It sends the user to the splash
 * screen when the app status reads -1, records the screen size, and shows shared loading, reload,
 * clean and network overlays. Each overlay comes from a ViewStub that must be in the content
 * layout; it is inflated on first show and kept in a field, and later calls only change its
 * visibility.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.util.AppStatusManager;

public class BaseActivity extends AppCompatActivity implements IBaseActivityController {

	private String mPageName;
	private RelativeLayout mLayoutReload;
	private RelativeLayout mLayoutLoading;
	private View mViewReload;

    private View mViewNetwork;
	private View mViewLoading;
	private View mViewClean;
    public int mScreenWidth;
	public int mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Passing true makes the status check run. onCreate carries on after finish(), so the
		// activity is still pushed on the stack and registered below.
		boolean ifGuideNotNeedReStart = true;
		ifNeedReStart(ifGuideNotNeedReStart);
		mPageName = getClass().getName();

        initScreenWidthAndHeight();

		ActivityStackUtils.getInstance().pushActivity(this);

		HomeReceiverUtils.getInstance().setActivity(this);
	}
	
	public void ifNeedReStart(boolean ifGuideNotNeedReStart){
		// The status is checked only when the flag is true; on -1 the activity finishes right
		// after it launches the splash screen.
		if(ifGuideNotNeedReStart && AppStatusManager.getInstance().getAppStatus() == -1){
			ActivityRoute.getInstance().jumpToSplashActivity();
			finish();
		}
	}

	@Override
	protected void onPause() {
		KeyBoardUtils.hideSoftInput(this);
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the background clears the flag that onHomeWatcherReceiver sets. The
		// flag is therefore true only between a home-key broadcast and the next restart of any
		// BaseActivity.
		Constant.isPressHomeKey = false;
	}

	public void onLeftBackClick() {
		KeyBoardUtils.hideSoftInput(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackUtils.getInstance().finishActivity(this);
	}

    public void onHomeWatcherReceiver(Context context, Intent intent){
		// Only a broadcast whose action equals the home-watcher action name sets the flag; the
		// reason extra is only logged.
		if(HomeReceiverUtils.getHomeWatcherActionName(this).equals(intent.getAction())){
			Constant.isPressHomeKey = true;
			L.i("lbin6666", "onHomeWatcherReceiver: " + intent.getStringExtra("reason"));
		}
	}

    private void initScreenWidthAndHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

    public int getTitleStatusHeight(){
        int height = 0;
        try {
            // Gets the status bar height resource ID by reflection from the platform's internal
            // R.dimen class and converts it to pixels. If any step throws, the stack trace is
            // printed and 0 is returned.
            Class magicalClass = Class.forName("com.android.internal.R$dimen");
            Object object = magicalClass.newInstance();
            int statusBarHeight = Integer.parseInt(magicalClass.getField("status_bar_height").get(object).toString());
            height = getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public int getTitleBarHeight(){
        int height = 0;
        int titleBarHeight = R.dimen.titlebar_height ;
        height = this.getResources().getDimensionPixelSize(titleBarHeight);
        return height;
    }
    //********************************viewStub操作***********************************/
	public void showViewStub(View v) {
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public void hideViewStub(View v) {
		if (v != null){
			v.setVisibility(View.GONE);
		}
	}

	public void showViewStubLoading(){
		showViewStubLoading(false);
	}

	public void showViewStubLoading(boolean isWhiteBack) {
		if (mViewLoading == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_common_loading);
			mViewLoading = stub.inflate();
			mLayoutLoading = (RelativeLayout) mViewLoading.findViewById(R.id.rl_viewstub_common_loading);
			// setOnClickListener makes the layout clickable even with a null listener, so taps on
			// the overlay are consumed instead of reaching the views beneath it.
			mLayoutLoading.setOnClickListener(null);
		}
		mViewLoading.setVisibility(View.VISIBLE);
		// The background is set again on every call, so the no-argument overload always gives a
		// transparent overlay, even after an earlier white one.
		if(isWhiteBack){
			mLayoutLoading.setBackgroundColor(this.getResources().getColor(R.color.white));
		}else{
			mLayoutLoading.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		}
	}

	public void hideViewStubLoading() {
		if (mViewLoading != null)
			mViewLoading.setVisibility(View.GONE);
	}

	public boolean isLoadingShow(){
		if (mViewLoading == null)
			return false;
		else {
			boolean shown = mViewLoading.getVisibility() == View.VISIBLE;
			return shown;
		}
	}

	public void showViewStubReload(View.OnClickListener listener) {
		// The listener is attached only when the stub is first inflated, so listeners passed on
		// later calls are ignored.
		if (mViewReload == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_common_reload);
			mViewReload = stub.inflate();
			mLayoutReload = (RelativeLayout) mViewReload.findViewById(R.id.rl_viewstub_common_reload);
			mLayoutReload.setOnClickListener(listener);
		}
		mViewReload.setVisibility(View.VISIBLE);
	}

	public void hideViewStubReload() {
		if (mViewReload != null){
			mViewReload.setVisibility(View.GONE);
		}
	}

	public void showViewStubClean() {
		if (mViewClean == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_common_clean);
			mViewClean = stub.inflate();
		}
		mViewClean.setVisibility(View.VISIBLE);
	}

	public void hideViewStubClean() {
		if (mViewClean != null){
			mViewClean.setVisibility(View.GONE);
		}
	}

	public View getViewNetwork() {
		return mViewNetwork;
	}

	public void showNetworkStutas() {
		if (mViewNetwork == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_common_network);
			mViewNetwork = stub.inflate();
			mViewNetwork.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
					mViewNetwork.setVisibility(View.GONE);
				}
			});
		}
		mViewNetwork.setVisibility(View.VISIBLE);
	}

	public void hideNetworkStutas() {
		// isShown also needs every ancestor to be visible, so the bar keeps its VISIBLE state
		// while its parent is hidden.
		if (mViewNetwork != null && mViewNetwork.isShown())
			mViewNetwork.setVisibility(View.GONE);
	}
    //********************************viewStub操作***********************************/
}
