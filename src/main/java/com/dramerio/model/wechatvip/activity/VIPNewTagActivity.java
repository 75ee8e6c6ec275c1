/*
 * Takes a tag name from the edit field and, when the right title button is tapped, sends it with
 * the store ids received at start as an add-tag request, showing a loading view meanwhile. The
 * activity listens on the EventBus from onCreate to onDestroy. A BaseEntity event counts as
 * success and closes the screen with RESULT_OK. A VolleyEntity event hides the loading view and
 * shows its message in a toast, leaving the screen open for another try.
 */
package com.dramerio.model.wechatvip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;

/**
 * Adds a tag to the "store_ids" stores; ends with RESULT_OK once the server has it.
 */
public class VIPNewTagActivity extends BaseTitleBarActivity {
    private EditText mEditName;
    /**
     * Store ids from the "store_ids" extra, sent unchanged as store_group_id with every add
     * request.
     */
    private ArrayList<String> mStores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechatvip_new_tag);
        mEditName = (EditText) findViewById(R.id.vipnewtag_edit_name);
        mStores = getIntent().getStringArrayListExtra("store_ids");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleSmall, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleSmall, titleLeft, titleRight);
        titleCenter.setText(R.string.str_vip_7);
        titleRight.setText(R.string.str_vip_9);
        titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Trimming makes a name of only spaces count as empty, so it is refused with a toast
        // before any request is sent.
        String name = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.str_vip_10, Toast.LENGTH_SHORT).show();
            return;
        }
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("tag_name", name);
        nvu.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipTagAdd(nvu);
        showViewStubLoading();
    }

    /**
     * Any BaseEntity posted while this screen is registered ends it; the result carries only
     * RESULT_OK and no data.
     */
    public void onEventMainThread(BaseEntity entity) {
        hideViewStubLoading();
        setResult(RESULT_OK);
        finish();
    }

    public void onEventMainThread(VolleyEntity entity) {
        hideViewStubLoading();
        Toast.makeText(this, entity.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
