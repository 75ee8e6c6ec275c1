/*
 * Gates app start-up: the user accepts the privacy dialog once, then a chain of runtime permission
 * requests runs before GuideActivity opens. onCreate marks app status, drops launches that only
 * bring an existing task forward, calls the subclass's initUI and then initPrivacy. Consent is
 * stored as a boolean preference, so later launches go straight to goNext. goNext requests phone
 * state under code 116; once that is granted, storage is requested under 133, and a full grant
 * leads to startJumpActivity. A denial shows a dialog that links to the app's settings, and
 * onRestart re-runs the check when the user comes back.
 */
package com.dramerio.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.AppInitial;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.activity.common.CommonWebActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.util.AppStatusManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class EasyPermissionsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Used only in goNext to tell whether the whole permission chain can be skipped.
     */
    private String[] allNeedPerms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Dialog dialog;
    CustomDialogCommon mPrivacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         // Set before super.onCreate, so the status is recorded even when this instance finishes
         // early below.
         AppStatusManager.getInstance().setAppStatus(1);
        L.e("lbin6666","启动了......");
        super.onCreate(savedInstanceState);
        // This flag means an existing task was brought to the front, so this instance closes
        // without starting the privacy and permission flow a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initUI();
        initPrivacy();

    }

    private void initPrivacy(){
        // The default of false makes the first launch show the privacy dialog.
        if(!SharedUtils.getInstance((NewBaseApplication.getAppContext())).getBoolean("Key_Privacy_First_v4.5.0",false)){
            showPrivacyDialog();
        }else{
            goNext();
        }
    }

    private void goNext(){
        // Closes a leftover denial dialog when the flow resumes, for example after returning from
        // the settings screen.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        // All three permissions are checked, but only phone state is requested here; storage is
        // requested in onPermissionsGranted after code 116 succeeds.
        if (!EasyPermissions.hasPermissions(this, allNeedPerms)) {
            checkPermission(getString(R.string.comm_permission_rationale_tip1), 116, Manifest.permission.READ_PHONE_STATE);
        } else {
            startJumpActivity();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initPrivacy();
    }

    private void showPrivacyDialog(){
        // The dialog is built once and reused; later calls only show it again.
        if(mPrivacyDialog == null){
            mPrivacyDialog = new CustomDialogCommon(this);
            mPrivacyDialog.setTitle(getString(R.string.tab_privacy));
            String strContent = getString(R.string.str_privacy_info);
            SpannableString spannableString = new SpannableString(strContent);
            // The clickable span runs from the first occurrence of the link text to its end, e.g.
            // link text starting at index 20 with 6 characters gives the range 20 to 26.
            int indexOf = strContent.indexOf(getString(R.string.str_privacy_xieyi));
            int indexOfEnd = strContent.indexOf(getString(R.string.str_privacy_xieyi)) + getString(R.string.str_privacy_xieyi).length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent h5 = new Intent(EasyPermissionsActivity.this, CommonWebActivity.class);
                    h5.putExtra("h5_url", LanguageUtils.getPrivacypolicyUrl());
                    h5.putExtra("h5_title", getString(R.string.tab_privacy));
                    startActivity(h5);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, indexOf, indexOfEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mPrivacyDialog.setCustMessage(spannableString);
            // Declining ends the app process, so the app cannot be used without consent.
            mPrivacyDialog.setOnLeftClickListener(getString(R.string.str_nonuse), new CustomDialogCommon.OnLeftClickListener() {
                @Override
                public void onClick() {
                    mPrivacyDialog.dismiss();
                    Process.killProcess(Process.myPid());
                }
            });
            mPrivacyDialog.setOnRightClickListener(getString(R.string.str_agree), new CustomDialogCommon.OnRightClickListener() {
                @Override
                public void onClick() {
                    // Consent is saved before goNext, so later launches and restarts skip the
                    // dialog.
                    SharedUtils.getInstance((NewBaseApplication.getAppContext())).putBoolean("Key_Privacy_First_v4.5.0",true);
                    mPrivacyDialog.dismiss();
                    goNext();
                }
            });
        }

        mPrivacyDialog.show();
        mPrivacyDialog.setCanceledOnTouchOutside(false);

        // Every key event, including back, ends the process while the dialog is showing.
        mPrivacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Process.killProcess(Process.myPid());
                return false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showPermissionToast(String message){
        // Kept in the field so goNext can dismiss it. The confirm button opens this app's system
        // details page, and any exception from that launch is logged rather than thrown.
        dialog = new DialogBuilder(this).title(getString(R.string.view_str_145)).sureText(getString(R.string.view_str_146)).
                message(message).setCancelable(true).setSureOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if(dialog != null){
                    dialog.dismiss();
                    try {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.addCategory("android.intent.category.DEFAULT");
                        localIntent.setData(Uri.parse("package:" + getPackageName()));
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(localIntent);
                    } catch (Exception ex) {
                        L.i("scliang8888", "跳到应用设置界面Exception:" + ex.getMessage());
                    }

                }
            }
        }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        }).build();
        dialog.show();
    }

    private void checkPermission(String msg, int code, String... perms) {
        // EasyPermissions shows msg as a rationale when needed, and the outcome comes back through
        // the callbacks under code.
        EasyPermissions.requestPermissions(this, msg, code, perms);
    }


    /**
     * Runs app initialisation only after permissions are in place, then opens GuideActivity and
     * finishes so back does not return here.
     */
    protected void startJumpActivity() {
        AppInitial.getInstance().onCreate(getApplicationContext(), this.getPackageName());
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Codes not listed here produce no dialog.
        switch (requestCode) {
            case 116:
                showPermissionToast(getString(R.string.comm_permission_tip1));
                break;
            case 133:
            case 134:
                showPermissionToast(getString(R.string.comm_permission_tip2));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 116:
                checkPermission(getString(R.string.comm_permission_rationale_tip2), 133,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 133:
                // Both storage permissions are checked again because this callback can report a
                // partial grant; if either is missing, nothing opens.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startJumpActivity();
                }
                break;
            case 134:
                break;
        }
    }

    /**
     * Called in onCreate after super.onCreate and before the privacy check, but not when the
     * launch is dropped for an existing task.
     */
    public abstract void initUI();

}
