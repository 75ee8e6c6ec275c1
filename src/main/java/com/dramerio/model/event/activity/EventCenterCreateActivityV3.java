/*
 * Collects an event's store, event-type ids, description and optional picture, then posts them to
 * the event-create address. Each pick opens another screen for a result: the store picker,
 * ChooseEventActivity for types, and the system image picker followed by
 * EventCenterCropperActivity for the picture. onActivityResult copies each answer into storeId,
 * propertyIds or picUrl. commit will not send until a store and at least one type are set, and
 * closes with RESULT_OK only when the server answers code "0".
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dramerio.model.event.R;
import com.dramerio.model.event.http.HttpUrlBuilder;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.GsonRequest;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates an event: its store, its event types, a description and a picture (handed in as
 * "jump_extra", or picked and cropped here when "isshowaddphotolayout" is "true").
 */
public class EventCenterCreateActivityV3 extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which screen answered; picking a picture runs
     * REQUEST_PICK and then REQUEST_CROP.
     */
    private static final int REQUEST_STORE = 1, REQUEST_PROPERTY = 2, REQUEST_PICK = 3, REQUEST_CROP = 4;
    private TextView tvCreateStore, tvCreateProperty, tvCreatePic;
    private EditText edtCreateDesc;
    /**
     * All start empty, so commit sees unfilled fields as empty; picUrl may stay empty and is sent
     * as it is.
     */
    private String storeId = "", propertyIds = "", picUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_create_v3);
        tvCreateStore = (TextView) findViewById(R.id.tvCreateStore);
        tvCreateProperty = (TextView) findViewById(R.id.tvCreateProperty);
        tvCreatePic = (TextView) findViewById(R.id.tvCreatePic);
        edtCreateDesc = (EditText) findViewById(R.id.edtCreateDesc);
        tvCreateStore.setOnClickListener(this);
        tvCreateProperty.setOnClickListener(this);
        tvCreatePic.setOnClickListener(this);
        findViewById(R.id.btnCreateCommit).setOnClickListener(this);
        // Set before setPicture, which shows the picture row anyway when a picture was handed in.
        tvCreatePic.setVisibility("true".equals(getIntent().getStringExtra("isshowaddphotolayout")) ? View.VISIBLE : View.GONE);
        // Without extras there is no picture, and setPicture ignores null.
        setPicture(getIntent().getExtras() == null ? null : (IShotPicture) getIntent().getExtras().getParcelable("jump_extra"));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleLeft, TextView tvTitleCenter, TextView tvTitleRight) {
        tvTitleLeft.setText(R.string.event_create_title);
    }

    private void setPicture(IShotPicture picture) {
        // A null picture or an empty url leaves the earlier picUrl in place.
        if (picture != null && !TextUtils.isEmpty(picture.getUrl())) {
            picUrl = picture.getUrl();
            tvCreatePic.setVisibility(View.VISIBLE);
            tvCreatePic.setText(picUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCreateStore) {
            // Each picker receives the current value so it can show it as chosen.
            startActivityForResult(new Intent(this, CommChooseStoreActivity.class).putExtra("choose_store_id", storeId), REQUEST_STORE);
        } else if (id == R.id.tvCreateProperty) {
            startActivityForResult(new Intent(this, ChooseEventActivity.class).putExtra("key_property_id", propertyIds), REQUEST_PROPERTY);
        } else if (id == R.id.tvCreatePic) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
        } else if (id == R.id.btnCreateCommit) {
            commit();
        }
    }

    private void commit() {
        // TextUtils.isEmpty also covers null, which storeId becomes when the store picker returns
        // no id.
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(propertyIds)) {
            Toast.makeText(this, R.string.event_create_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("store_id", storeId);
        params.put("property_ids", propertyIds);
        params.put("description", edtCreateDesc.getText().toString());
        params.put("pic_url", picUrl);
        showViewStubLoading();
        GsonRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                hideViewStubLoading();
                // Only code "0" counts as success; any other answer keeps the screen open and
                // shows the server's message.
                if ("0".equals(response.getCode())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(EventCenterCreateActivityV3.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                // On a network failure the form stays filled, so the user can send again.
                Toast.makeText(EventCenterCreateActivityV3.this, R.string.event_create_failed, Toast.LENGTH_SHORT).show();
            }
        }).createGsonRequestByPost(HttpUrlBuilder.getInstance().builderUrlEventCreate(), params, null, new TypeToken<BaseEntity>() {
        });
        // Sending starts here; the listener above runs when the queue finishes the request.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, keeps the earlier choice.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_STORE) {
            storeId = data.getStringExtra("choose_store_id");
            tvCreateStore.setText(data.getStringExtra("choose_store_name"));
        } else if (requestCode == REQUEST_PROPERTY) {
            String ids = data.getStringExtra("key_property_id");
            // the picker ends each id with a comma
            propertyIds = TextUtils.isEmpty(ids) ? "" : ids.substring(0, ids.length() - 1);
            // Example: "12,15," becomes "12,15", which is both shown and sent.
            tvCreateProperty.setText(propertyIds);
        } else if (requestCode == REQUEST_PICK && data.getData() != null) {
            Intent crop = new Intent(this, EventCenterCropperActivity.class);
            // The crop type value and the image's uri are passed to the cropper unchanged.
            crop.putExtra("crop_type", 4);
            crop.putExtra("crop_uri", data.getData());
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && data.getExtras() != null) {
            // The cropper answers with the same "jump_extra" picture this screen can receive at
            // start.
            setPicture((IShotPicture) data.getExtras().getParcelable("jump_extra"));
        }
    }
}
