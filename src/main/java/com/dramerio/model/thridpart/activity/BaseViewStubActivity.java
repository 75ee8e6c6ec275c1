/*
 * Base activity that wraps every subclass layout in a shared title-bar frame, shows alarm pop-ups
 * from push broadcasts while it is visible, and installs a downloaded APK. Between onStart and
 * onStop a private receiver listens for the push manager's alarm action. Each broadcast picks a
 * pop-up by its integer type, creates it on first use, shows it if hidden and passes it the
 * serialized payload. Subclasses call setContentView with their own layout, which is inflated into
 * a container inside the base layout after the status bar is colored. installApplication checks
 * the unknown-sources permission on Android 8.0+, sends the user to settings with request code
 * 11110 when it is missing, and onActivityResult checks again before starting the installer and
 * killing the process.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.frame.lib.log.L;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.common.DataWarnBean;
import com.dramerio.model.thridpart.common.FigureAlarmBean;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.module.jpush.JPushManager;
import com.dramerio.model.thridpart.popup.BlackListAlarmPopwindow;
import com.dramerio.model.thridpart.popup.DataWarnAlarmPopwindow;
import com.dramerio.model.thridpart.popup.FaceMaskAlarmPopwindow;
import com.dramerio.model.thridpart.popup.FigureAlarmPopwindow;
import com.dramerio.model.thridpart.popup.KeyPersonPopwindow;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.NotificationUtils;
import com.dramerio.model.thridpart.utils.routebean.RouteBlackBean;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;

import java.io.File;
import java.lang.reflect.Method;

public class BaseViewStubActivity extends BaseActivity {
    private FigureAlarmReceiver figureAlarmReceiver;
    private FigureAlarmPopwindow figureAlarmPopwindow;
    private BlackListAlarmPopwindow mBlackListAlarmPopwindow;
    private FaceMaskAlarmPopwindow mFaceMaskAlarmPopwindow;
    private DataWarnAlarmPopwindow mDataWarnAlarmPopwindow;
    private KeyPersonPopwindow mKeyPersonPopwindow;
    protected LinearLayout baseactivity_lay_out;
    private LinearLayout mLayoutContent;
    /***是否注册报警推送广播监听*/
    private boolean isNeedRegisterFigureAlarmReceiver = true;
    /**
     * Takes effect at the next onStart. Clearing it after a receiver is registered does not remove
     * that receiver, though onStop still unregisters whatever receiver is present.
     */
    public void setNeedRegisterFigureAlarmReceiver(boolean isNeedRegisterFigureAlarmReceiver){
        this.isNeedRegisterFigureAlarmReceiver = isNeedRegisterFigureAlarmReceiver;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features can only be requested before content is added, so this must run before
        // super.onCreate and any setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop means alarm pop-ups appear only while this
        // activity is visible.
        if(isNeedRegisterFigureAlarmReceiver){
            regFigureAlarmReceiver();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Runs even when registration was skipped; the null check inside makes that case a no-op.
        unRegFigureAlarmReceiver();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dispatches on the int extra JPUSH_ALARM_PUSH_MSG_TYPE, which defaults to 1 when absent: 1
     * figure alarm, 2 blacklist, 3 no face mask, 4 data warning, 5 key person. Any other value
     * shows nothing.
     */
    class FigureAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i("devlog6666","onReceive------"+intent.getAction()+","+Constant.isPressHomeKey);
            // While the shared Constant.isPressHomeKey flag is set, every alarm broadcast is
            // dropped before its type is read.
            if (Constant.isPressHomeKey) {
                return;
            }
            if (intent != null && intent.getAction().equals(JPushManager.getAlarmMessageActionName(BaseViewStubActivity.this))) {
            int type = intent.getIntExtra("JPUSH_ALARM_PUSH_MSG_TYPE",1);
            if(type==1){
                L.i("devlog6666","人行报警提醒------");
            final FigureAlarmBean figureAlarmPushMsg = (FigureAlarmBean) intent.getSerializableExtra("figure_alarm_push_msg");
                // Each pop-up is created once per activity and then reused. When it is already
                // showing, only its data is replaced, so a burst of alarms of one type updates a
                // single window instead of stacking several.
                if(figureAlarmPopwindow==null){
                    figureAlarmPopwindow = new FigureAlarmPopwindow(BaseViewStubActivity.this);
                }if (figureAlarmPopwindow!=null && !figureAlarmPopwindow.isShow) {
                    figureAlarmPopwindow.showPopupWindow();
                }
                figureAlarmPopwindow.updateData(figureAlarmPushMsg);
            }else if(type==2){
                L.i("devlog6666","黑名单报警报警提醒------");
            // Types 2, 3 and 5 all expect a RouteBlackBean under the same figure_alarm_push_msg
            // key; only the pop-up class differs.
            final RouteBlackBean figureAlarmPushMsg = (RouteBlackBean) intent.getSerializableExtra("figure_alarm_push_msg");
                if(mBlackListAlarmPopwindow==null){
                    mBlackListAlarmPopwindow = new BlackListAlarmPopwindow(BaseViewStubActivity.this);
                }if (mBlackListAlarmPopwindow!=null && !mBlackListAlarmPopwindow.isShow) {
                mBlackListAlarmPopwindow.showPopupWindow();
            }
                mBlackListAlarmPopwindow.updateData(figureAlarmPushMsg);
            }else if(type==3){//未带口罩
                L.i("devlog6666","未带口罩提醒------");
                RouteBlackBean figureAlarmPushMsg = (RouteBlackBean) intent.getSerializableExtra("figure_alarm_push_msg");
                if(mFaceMaskAlarmPopwindow==null){
                    mFaceMaskAlarmPopwindow = new FaceMaskAlarmPopwindow(BaseViewStubActivity.this);
                }if (mFaceMaskAlarmPopwindow!=null && !mFaceMaskAlarmPopwindow.isShow) {
                    mFaceMaskAlarmPopwindow.showPopupWindow();
            }
                mFaceMaskAlarmPopwindow.updateData(figureAlarmPushMsg);
            }if(type==4){//数据预警
                // For type 4 the sender must put a DataWarnBean under figure_alarm_push_msg,
                // because the cast throws ClassCastException for any other Serializable.
                DataWarnBean figureAlarmPushMsg = (DataWarnBean) intent.getSerializableExtra("figure_alarm_push_msg");
                L.i("devlog6666","数据预警提醒------"+figureAlarmPushMsg);
                if(mDataWarnAlarmPopwindow==null){
                    mDataWarnAlarmPopwindow = new DataWarnAlarmPopwindow(BaseViewStubActivity.this);
                }
                if (mDataWarnAlarmPopwindow!=null && !mDataWarnAlarmPopwindow.isShow) {
                    mDataWarnAlarmPopwindow.showPopupWindow();
                }
                mDataWarnAlarmPopwindow.updateData(figureAlarmPushMsg);
            }if(type==5){//重点人员
                RouteBlackBean figureAlarmPushMsg = (RouteBlackBean) intent.getSerializableExtra("figure_alarm_push_msg");
                L.i("devlog6666","重点人员------"+figureAlarmPushMsg);
                if(mKeyPersonPopwindow==null){
                    mKeyPersonPopwindow = new KeyPersonPopwindow(BaseViewStubActivity.this);
                }
                if (mKeyPersonPopwindow!=null && !mKeyPersonPopwindow.isShow) {
                    mKeyPersonPopwindow.showPopupWindow();
                }
                mKeyPersonPopwindow.updateData(figureAlarmPushMsg);
            }
            }
        }
    }
    /**
     * Creates a fresh receiver object on each call. Pairing it with unRegFigureAlarmReceiver in
     * onStop keeps at most one registered per start/stop cycle.
     */
    private void regFigureAlarmReceiver() {
        this.figureAlarmReceiver = new FigureAlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(JPushManager.getAlarmMessageActionName(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13+ the flag RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
            // this app; older versions use the overload without flags.
            this.registerReceiver(this.figureAlarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.figureAlarmReceiver, intentFilter);
        }
    }
    /**
     * Nulling the field after unregistering stops a second call from passing an already removed
     * receiver to unregisterReceiver, which would throw IllegalArgumentException.
     */
    private void unRegFigureAlarmReceiver() {
        if (this.figureAlarmReceiver != null) {
            this.unregisterReceiver(figureAlarmReceiver);
            this.figureAlarmReceiver = null;
        }
    }
    /**
     * The base layout activity_base_titlebar always becomes the window content, and the given
     * layout goes into its ll_base_titlebar_layout container. baseactivity_lay_out is looked up
     * here, so setLayoutBackgroudColor only works after this call.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_titlebar);
        baseactivity_lay_out = findViewById(R.id.baseactivity_lay_out);
        addTitleBarView();
        addContentView(layoutResID);
    }

    /**
     * Same as setContentView(int), except the inflated view is added with explicit width and
     * height. These may be pixel sizes or LayoutParams constants such as MATCH_PARENT (-1).
     */
    protected void setContentView(int layoutResID, int width, int height) {
        super.setContentView(R.layout.activity_base_titlebar);
        baseactivity_lay_out = findViewById(R.id.baseactivity_lay_out);
        addTitleBarView();
        addContentView(layoutResID, width, height);
    }

    /**
     * Reads a new DisplayMetrics from the default display on each call, so the value follows
     * rotation; getHeight works the same way.
     */
    public int getWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }
    public int getHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }
    /**
     * 添加自定义title
     */
    protected void addTitleBarView() {
        // Subclasses can override this to add a real title bar; the base version only colors the
        // status bar.
        setStatusBar(true);
    }
    protected void setStatusBar(boolean isSetStatusBar) {
        // API 23+ uses the ulu30_default_title_bgcolor resource, while earlier versions use the
        // textcolord5d5d5 resource.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBar(isSetStatusBar, R.color.ulu30_default_title_bgcolor);
        }else {
            setStatusBar(isSetStatusBar, R.color.textcolord5d5d5);
        }
    }
    protected void setStatusBar(boolean isSetStatusBar, int ArgbColor) {
        if (isSetStatusBar) {
            // ArgbColor is a color resource id, not a raw ARGB value; ContextCompat.getColor turns
            // it into the color itself.
            StatusBarUtil.setColor(this, ContextCompat.getColor(this,ArgbColor), 0);//0填充状态栏透明
        }
    }
    protected void setStatusBarIconDark(boolean bFlag) {
        // Looks up setStatusBarIconDark(boolean) by reflection on the runtime Window class only,
        // not its superclasses. Where that class does not declare it, the exception is caught and
        // logged, and the call has no effect.
        try {
            Window window = getWindow();
            Method method = window.getClass()
                    .getDeclaredMethod("setStatusBarIconDark", Boolean.TYPE);
            method.invoke(window, bFlag);
        } catch (Exception e) {
            Log.v("devlog","statusBarIconDark,e="+e);
        }
    }
    private void addContentView(int layoutResID) {
        // removeAllViews clears earlier content, so calling setContentView again replaces the
        // content instead of appending to it. Because the view is inflated with a null parent, the
        // root attributes in the layout file are ignored and addView applies LinearLayout's
        // default params.
        mLayoutContent = findViewById(R.id.ll_base_titlebar_layout);
        mLayoutContent.removeAllViews();
        View mContentView = View.inflate(this, layoutResID, null);
        mLayoutContent.addView(mContentView);
    }

    private void addContentView(int layoutResID, int width, int height) {
        mLayoutContent = findViewById(R.id.ll_base_titlebar_layout);
        mLayoutContent.removeAllViews();
        View mContentView = View.inflate(this, layoutResID, null);
        mLayoutContent.addView(mContentView, width, height);
    }

    /**
     * mLayoutContent is assigned in addContentView, so this must follow setContentView; the
     * argument is a color resource id.
     */
    public void setLayoutContentBackgroudColor(int colorResId) {
        mLayoutContent.setBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    public void setLayoutBackgroudColor(int colorResId) {
        baseactivity_lay_out.setBackgroundColor(ContextCompat.getColor(this, colorResId));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The method runs only for configuration changes this activity handles itself instead of
        // being recreated. The check passes for both landscape and portrait, so in practice the
        // figure and blacklist pop-ups are closed and replaced by new unshown instances, which the
        // next alarm shows. The other three pop-ups are kept.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ||getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if (figureAlarmPopwindow != null ) {
                figureAlarmPopwindow.close();
            }
            figureAlarmPopwindow = new FigureAlarmPopwindow(this);
            if (mBlackListAlarmPopwindow != null) {
                mBlackListAlarmPopwindow.close();
            }
            mBlackListAlarmPopwindow= new BlackListAlarmPopwindow(this);
        }
    }
    /**
     * Unchecked cast: the caller's target type decides VT, so asking for the wrong view type fails
     * with ClassCastException at the assignment.
     */
    protected <VT extends View> VT getViewById(int resId) {
        return (VT) findViewById(resId);
    }

    public void showContent(Activity ac, String content) {
        // Uses the application context of the given activity, so the toast holds no reference to
        // that activity.
        Toast.makeText(ac.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    public void showContent(Activity ac, int content) {
        Toast.makeText(ac.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }
    /**
     * Keeps the APK across the trip to the permission settings so onActivityResult can still
     * install it when the user returns.
     */
    File mApkFile;
    public void installApplication(File file){
        mApkFile = file;
        // Below Android 8.0 there is no per-app unknown-sources permission, so the install starts
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isHasInstallPermission = isHasInstallPermissionWithO(this);
            if (!isHasInstallPermission) {
                startInstallPermissionSettingActivity();
                return;
            }
        }
        installApp();
    }
    /**
     * The installer runs as a new task. After it starts, every activity on the stack is finished
     * and the process is killed, so no code after this call runs and the app is not running while
     * the package is replaced.
     */
    private void installApp(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProviderUtils.setIntentDataAndType(NewBaseApplication.getAppContext(),intent,"application/vnd.android.package-archive", mApkFile, true);
        startActivity(intent);
        ActivityStackUtils.getInstance().finishAllActivity(this,true);
        Process.killProcess(Process.myPid());
    }
    //8.0起判断是否允许安装未知来源应用
    private boolean isHasInstallPermissionWithO(Context context) {
        // A null context counts as no permission, which sends the caller to the settings prompt.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }
    /**
     * The dialog cannot be cancelled by touch or back, so the user must press a button. Confirming
     * opens this package's unknown-sources settings page with request code 11110, which
     * onActivityResult watches for. Cancelling only dismisses the dialog and leaves mApkFile set
     * but not installed.
     */
    public void startInstallPermissionSettingActivity(){
        new DialogBuilder(this).title(getString(R.string.comm_remind)).sureText(getString(R.string.comm_to_open))
                .message(getString(R.string.comm_remind_info)).setCancelable(false)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            startActivityForResult(intent, 11110);
                        }
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored and the permission is checked again. If it is still missing,
        // the prompt reappears, so the cycle ends only when the user grants the permission or
        // presses cancel.
        if(requestCode==11110){//权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean isHasInstallPermission = isHasInstallPermissionWithO(this);
                if (!isHasInstallPermission) {
                    startInstallPermissionSettingActivity();
                    return;
                }
                installApp();
            }else{
                installApp();
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Deprecated
    public void initMessageSetPop(){
        // A disabled app-wide notification setting takes priority. The channel prompt appears only
        // when notifications are on but the channel check fails. Before Android 8.0 channels do
        // not exist, so isChannelOpen stays true.
        boolean isOpened =NotificationUtils.isNotificationOpen(this);
        boolean isChannelOpen =true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isChannelOpen = NotificationUtils.isNotificationChannelOpen(this);
        }
        if(!isOpened){//弹框提醒开启推送
            showTipOpenNotifysetting();
        }else {
            if(!isChannelOpen) {
                showTipOpenNotifyChannelsetting();
            }
        }
    }
    @Deprecated
    public void showTipOpenNotifysetting(){
        new DialogBuilder(this).title(getString(R.string.comm_remind)).sureText(getString(R.string.comm_will_to_open))
                .cancelText(getString(R.string.comm_reject)).message(getString(R.string.comm_remind_info_1)).setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                            // Request code 11111 has no branch in onActivityResult, so its result
                            // falls through to the superclass.
                            NotificationUtils.startOpenNotifySeting(BaseViewStubActivity.this,11111);
                        }
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build().show();

    }
    @Deprecated
    public void showTipOpenNotifyChannelsetting(){
        new DialogBuilder(this).title(getString(R.string.comm_remind)).sureText(getString(R.string.comm_will_to_open))
                .cancelText(getString(R.string.comm_reject)).message(getString(R.string.comm_remind_info_2)).setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Channel settings exist only from Android 8.0, so on older versions
                        // confirming just closes the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationUtils.startOpenChannelSeting(BaseViewStubActivity.this);
                        }
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build().show();

    }
}
