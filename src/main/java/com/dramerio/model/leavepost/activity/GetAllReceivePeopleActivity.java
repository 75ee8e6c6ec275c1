/*
 * Lets the user choose receivers from a list that is loaded over HTTP. The result arrives as an
 * EventBus event handled on the main thread. Receivers already chosen by the caller arrive as
 * comma-joined "people_ids" and "people_name" extras and are passed to the adapter as a
 * preselected map. Typing in the search box sends the text to the adapter, which can call back
 * with a filtered list. Confirm returns the adapter's chosen users, joined the same way, under the
 * same extra keys.
 */
package com.dramerio.model.leavepost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.SelectAllReceivePeopleAdapter;
import com.dramerio.model.leavepost.db.bean.UserListEntity;
import com.dramerio.model.leavepost.http.CLeavePostHttpImpl;
import com.dramerio.model.leavepost.http.ILeavePostHttpDao;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 查找所有接收人。离岗用到
 *
 */
public class GetAllReceivePeopleActivity extends BaseTitleBarActivity implements View.OnClickListener, TextWatcher, SearchEditText.OnEditClickListener, SelectAllReceivePeopleAdapter.SearchCallBack {

    private ILeavePostHttpDao  iLeavePostHttpDao;

    private ListView           mListView;
    private NoAvailableView    mAvailableView;
    private SelectAllReceivePeopleAdapter adapter;
    private Button             btn_confirm;
    private SearchEditText     mSearchEditText;

    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_receive_people);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Registration happens before initData sends the request, so the response event has a
        // subscriber when it arrives.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        registListener();
    }

    private void initData() {
        // The loading view shown here is hidden by both event handlers, whether the request
        // succeeds or fails.
        showViewStubLoading();
        iLeavePostHttpDao = new CLeavePostHttpImpl();
        iLeavePostHttpDao.getAllReceivePeople();
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The activity stays registered until onDestroy, so a response that comes while it is
        // stopped is still delivered. The check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate and keeps the event bus from
        // holding a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tView_left, TextView tv_title, TextView tv_right) {
        super.onChangedTitleBarStyle(tView_left, tv_title, tv_right);
        tView_left.setText(R.string.leavepost_choose_receiver);
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ListView) findViewById(R.id.listview);
        mAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        mAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.8f / 3);

        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    /**
     * Pairs the caller's ids and names by position. For example, "3,8" with "Ann,Bo" gives {3:
     * Ann, 8: Bo}. Both the username and the realname are set to the passed name.
     */
    private void updateAdapter(List<UserListEntity.User> list){
        Map<String, UserListEntity.User> users = new HashMap<>();
        String people_ids = getIntent().getStringExtra("people_ids");
        String people_name = getIntent().getStringExtra("people_name");
        if(!TextUtils.isEmpty(people_ids) && !TextUtils.isEmpty(people_name)){
            String[] userIds = people_ids.split(",");
            String[] userNames = people_name.split(",");
            // If the counts differ, for example "3,8" with "Ann", nothing is preselected and the
            // list still loads.
            if(userIds.length == userNames.length){
                for (int i = 0; i < userIds.length; i++) {
                    UserListEntity.User u = new UserListEntity.User();
                    u.user_id = userIds[i];
                    u.realname = userNames[i];
                    u.username = userNames[i];
                    users.put(userIds[i], u);
                }
            }
        }

        // A new adapter replaces any earlier one on each successful load.
        adapter = new SelectAllReceivePeopleAdapter(GetAllReceivePeopleActivity.this, list, users);
        mListView.setAdapter(adapter);
        adapter.setSearchCallBack(this);
        adapter.notifyDataSetChanged();
    }


    public void onEventMainThread(UserListEntity entity) {
        hideViewStubLoading();
        // An empty or partial response builds no adapter. In that case, confirm returns empty
        // strings and search text is ignored.
        if (entity != null && entity.data != null && entity.data.item != null && entity.data.item.size() > 0) {
            updateAdapter(entity.data.item);
        }
    }

    /**
     * The error event only hides the loading view and shows the empty-state view. The adapter is
     * left as it was.
     */
    public void onEventMainThread(VolleyEntity entity) {
        hideViewStubLoading();
        mAvailableView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with result code 0 and no data, so the caller's existing selection is
            // not replaced.
            setResult(0);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.btn_confirm) {
            StringBuilder userIds = new StringBuilder();
            StringBuilder userNames = new StringBuilder();

            if (adapter != null) {
                Map<String, UserListEntity.User> selectUsers = adapter.getChooseUser();
                for(Map.Entry<String, UserListEntity.User> entry : selectUsers.entrySet()){
                    // Every id and name gets a leading comma, and the first one is stripped below.
                    // For example, {7: Li, 9: Wu} becomes ",7,9", which turns into "7,9". Ids and
                    // names stay paired because both come from the same entry.
                    userIds.append(",");
                    userIds.append(entry.getKey());

                    userNames.append(",");
                    userNames.append(entry.getValue().username);
                }
            }

            Intent intent = new Intent();
            // With no selection, both extras are empty strings.
            intent.putExtra("people_ids", userIds.toString().replaceFirst(",", ""));
            intent.putExtra("people_name", userNames.toString().replaceFirst(",", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onEditSearch(View view, String content) {
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View view) {
        mSearchEditText.setText("");
        mSearchEditText.addIconDrawable(true);
    }

    @Override
    public void onEditClick(View view) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PringLog.print("hb", "匹配字符串：" + s);

        // Passes true when the field is empty, whether the text was typed away or cleared by the
        // delete action.
        mSearchEditText.addIconDrawable(s == null || s.length() == 0);
        if (adapter != null) {
            // Filtering is done by the adapter. Results can come back through searchResult.
            adapter.updateAdapter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void searchResult(List<UserListEntity.User> list) {
        // This callback uses the adapter without a null check. It runs once the adapter exists,
        // because updateAdapter sets it as this adapter's callback.
        adapter.updateAdapter(list);
    }
}
