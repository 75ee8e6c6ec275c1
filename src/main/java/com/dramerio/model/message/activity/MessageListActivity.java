/*
 * Shows message types in a ListView. onCreate sets the layout and attaches the adapter. Each
 * onResume fetches the type list again with a GET request and passes its data list to the adapter.
 * Because the request runs on every resume, returning to the screen reloads the rows.
 */
package com.dramerio.model.message.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.adapter.MessageListAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.manager.message.entity.MessageItemInfo;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The message types with their latest message and unread count, opened from the message entry.
 */
public class MessageListActivity extends BaseTitleBarActivity {
    private static final String URL_MESSAGE_TYPE_LIST = "/message/type_list?";

    /** The answer of the type list request. */
    public static class MessageListEntity extends BaseEntity {
        /**
         * Gson fills this from the answer's data field, and the list is passed straight to the
         * adapter.
         */
        public List<MessageItemInfo> data;
    }

    /**
     * Created in onCreate, which runs before the first onResume, so it exists when the request is
     * made.
     */
    private MessageListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mAdapter = new MessageListAdapter(this);
        ((ListView) findViewById(R.id.lv_message_list)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL carries only the message host, the path and version V1. No parameters are added.
        String url = Common.builderUrl(Common.URL.HOST_MESSAGE + URL_MESSAGE_TYPE_LIST, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<MessageListEntity>(HttpRequest.toBaseIF(new BaseIF<MessageListEntity>() {
            @Override
            public void onSuccess(MessageListEntity response) {
                mAdapter.updateAdapter(response.data);
            }

            @Override
            public void onFailed(VolleyEntity response) {
            }
        })).createGsonRequestByGet(url, new TypeToken<MessageListEntity>() {
        }));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleCenter, TextView titleLeft, TextView titleRight) {
        super.onChangedTitleBarStyle(titleCenter, titleLeft, titleRight);
        // Runs after the super call, which applies the base title bar style, so this text replaces
        // any default title.
        titleCenter.setText(R.string.message_list_title);
    }
}
