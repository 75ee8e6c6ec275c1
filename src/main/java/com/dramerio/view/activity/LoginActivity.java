package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.CUser;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserLoginCallback;

/**
 * Logs in with an account and password and goes on to the home screen; a refused login shows the
 * server's message. Started after a logout (login_state 2) it first ends the old login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IUserLoginCallback<IUser> {

    private EditText mEdtAccount, mEdtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEdtAccount = (EditText) findViewById(R.id.edt_login_account);
        mEdtPassword = (EditText) findViewById(R.id.edt_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        if (getIntent().getIntExtra("login_state", 0) == 2) {
            // after a logout: the account's row is kept, logged out and without its token
            CUserManager manager = CUserManager.getInstance(this);
            for (IUser last : manager.getUserLast(AppMgrUtils.getInstance().getAccount())) {
                manager.addUser(new CUser(last.getAccount(), last.getUserID(), null, last.getRoleID(), last.getGuider_id(), null, last.getLastTime()), "2");
            }
            SharedPreferencesUtils.saveData(this, "current_token", "");
        }
    }

    @Override
    public void onClick(View v) {
        CUserManager.getInstance(this).createUser(new CUser(mEdtAccount.getText().toString(), mEdtPassword.getText().toString()))
                .requestLogin(this);
    }

    @Override
    public void onUserLoginSuccess(IUser user) {
        CUserManager.getInstance(this).addUser(user, "1");
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public void onUserLoginFailed(VolleyEntity entity) {
        Toast.makeText(this, entity.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
