/*
 * Lets the user pick people to send an event to, and returns their ids and names to the caller. On
 * create it requests the user list for the event id from the intent, and the reply comes over
 * EventBus into the adapter. Registration is dropped in onStop and taken up again in onRestart,
 * where the request is repeated if no reply had arrived. Confirm joins the users chosen in the
 * adapter into comma-separated strings.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventDetailSendAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfo;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfoEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class EventDetailSendPersonActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private Button btn_confirm;
    private ListView mListView;
    private EventDetailSendAdapter adapter;
    private String eventId;
    /**
     * Set once any user-list reply arrives, successful or not, so onRestart does not ask again.
     */
    private boolean userListReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_send_person);
        EventBus.getDefault().register(this);
        initViews();
        initData();
        registListener();
    }

    /**
     * Main-thread EventBus handler for the getEventPushUserList reply. The loading view is hidden
     * for every reply, but the list is updated only on success.
     */
    public void onEventMainThread(EventDetailUserInfoEntity eventDetailUserInfoEntity){
        userListReceived = true;
        hideViewStubLoading();
        if(null != eventDetailUserInfoEntity && eventDetailUserInfoEntity.isSuccess){
            adapter.updateAdapter(eventDetailUserInfoEntity.data);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.listview);
    }

    private void initData(){
        adapter = new EventDetailSendAdapter(this);
        mListView.setAdapter(adapter);

        showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Kept in a field so onRestart can send the same request again.
        eventId = getIntent().getStringExtra("event_id");
        nameValueUtils.put("event_id",eventId);
        CEventManager.getInstance().getEventPushUserList(nameValueUtils);
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleLeft, TextView tvTitleCenter, TextView tvTitleRight) {
        super.onChangedTitleBarStyle(tvTitleLeft, tvTitleCenter, tvTitleRight);

        tvTitleLeft.setText(R.string.event_str_18);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {//确定
            // Each chosen user adds its id and name, each followed by a comma, and the last comma
            // is then cut off. Example: users 7 and 9 named A and B give "7,9" and "A,B". With
            // nobody chosen, a toast is shown and the screen stays open.
            StringBuilder ids = new StringBuilder();
            StringBuffer names = new StringBuffer();

            Map<String,EventDetailUserInfo> chooseUser = adapter.getChooseUser();
            Iterator<Entry<String, EventDetailUserInfo>> iterator = chooseUser.entrySet().iterator();
            while(iterator.hasNext()){
                Entry<String, EventDetailUserInfo> next = iterator.next();
                EventDetailUserInfo nextValue = next.getValue();
                ids.append(nextValue.user_id+",");
                names.append(nextValue.real_name+",");
            }
            if(ids.length() == 0){
                Toast.makeText(this,R.string.event_str_30,Toast.LENGTH_SHORT).show();
                return;
            }
            String substring = ids.substring(0,ids.length()-1);
            String substringName = names.substring(0,names.length()-1);

            Intent tIntent = new Intent();
            tIntent.putExtra("event_detail_person",substring);
            tIntent.putExtra("event_detail_person_name",substringName);
            setResult(RESULT_OK,tIntent);
            finish();
        }
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A reply that came while unregistered was lost, so the user list is requested again.
        if (!userListReceived) {
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("event_id",eventId);
            CEventManager.getInstance().getEventPushUserList(nameValueUtils);
        }
    }

    @Override
    public void onStop() {
        // While the screen is stopped it is unregistered, so a reply sent then is lost; onRestart
        // makes up for this.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
