/*
 * Info dialog for charging that shows an account title and number plus a price text chosen from
 * user role and flags in SharedPreferencesUtils. Its views are found in onCreate, so setInfo only
 * works after the dialog has been shown. The tv_i_know view, the back key and outside touches all
 * close it.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.entity.AccountBankNoEntity;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;

public class ChargeDialog extends BaseDialog implements View.OnClickListener {

    public ChargeDialog(Context context) {
        this(context, R.style.DialogDefaultStyle2);
    }

    public ChargeDialog(Context context, int theme) {
        super(context, theme);
        // Lets the back key through to default Dialog handling instead of the BaseDialog default
        // of swallowing it.
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge);
        initViews();
        registListener();
    }

    /**
     * These three views are found in initViews and stay null until onCreate runs.
     */
    TextView accountTitle;
    TextView accountNo;
    TextView tv_price;

    private void initViews() {
        findViewById(R.id.tv_i_know).setOnClickListener((view) -> {
            dismiss();
        });
        accountTitle = findViewById(R.id.tv_account_title);
        accountNo = findViewById(R.id.tv_account_no);
        tv_price = findViewById(R.id.tv_price);
    }

    public void setInfo(AccountBankNoEntity info) {
        // The "--" placeholders are set first, so a null entity or null data still leaves both
        // fields showing a dash rather than earlier values.
        accountTitle.setText("--");
        accountNo.setText("--");
        if (info != null && info.data != null) {
            accountTitle.setText(info.data.account);
            accountNo.setText(info.data.bank_no);
        }
        boolean isAdmin = SharedPreferencesUtils.isAdmin();
        // Flag order matters: isGaojing wins over isBuguangbi and isGuangbi, and each of these
        // branches picks the admin or non-admin string; with no flag set, jifei_libstr_new10 is
        // shown whatever the role.
        if (SharedPreferencesUtils.isGaojing()) {
            if (isAdmin) {
                tv_price.setText(mContext.getString(R.string.jifei_libstr_new8_admin));
            } else {
                tv_price.setText(mContext.getString(R.string.jifei_libstr_new8_noadmin));
            }
        } else if (SharedPreferencesUtils.isBuguangbi() || SharedPreferencesUtils.isGuangbi()) {
            if (isAdmin) {
                tv_price.setText(mContext.getString(R.string.jifei_libstr_new11_admin));
            } else {
                tv_price.setText(mContext.getString(R.string.jifei_libstr_new11_noadmin));
            }
        } else {
            tv_price.setText(R.string.jifei_libstr_new10);
        }
    }

    private void registListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
