/*
 * Asks CUserManager for the company's users and lists their real names in a multi-choice ListView.
 * Rows are pre-checked when their user id is among the TreeBean ids in "EXTRA_LIST". The manager
 * can answer more than once, first from the database and then over HTTP. Each answer rebuilds the
 * list and reapplies the checks from the intent, not the rows ticked in between. mUsers keeps the
 * users in row order so that confirm can map checked positions back to users.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the users who receive a store's notices out of the company's users. Takes the checked
 * users as "EXTRA_LIST" (TreeBean: user id, name) and returns the chosen ones the same way.
 */
public class CommChooseAssignorActivity extends BaseTitleBarActivity implements IUserListCallback<List<IUserList>> {
    private ListView mListView;
    private final List<IUserList> mUsers = new ArrayList<>();
    /**
     * Becomes true on the first list delivered, even an empty one. Until then confirm cancels
     * instead of returning an empty choice.
     */
    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_store_list);
        mListView = (ListView) findViewById(R.id.choose_store_listview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        showViewStubLoading();
        CUserManager.getInstance(this).deliveryUserList(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        mTvCenter.setText(R.string.choose_receiver);
        mTvRight.setText(R.string.confirm);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserListDBSuccess(List<IUserList> users) {
        showUsers(users);
    }

    @Override
    public void onUserListHTTPSuccess(List<IUserList> users) {
        hideViewStubLoading();
        showUsers(users);
    }

    @Override
    public void onUserListHTTPFailed(VolleyEntity error) {
        // On failure the list keeps whatever the database delivered, or stays empty.
        hideViewStubLoading();
    }

    private void showUsers(List<IUserList> users) {
        List<String> checked = new ArrayList<>();
        // Unchecked cast of the serialized extra; it is null when the caller sent none.
        List<TreeBean> given = (List<TreeBean>) getIntent().getSerializableExtra("EXTRA_LIST");
        if (given != null) {
            for (TreeBean bean : given) checked.add(bean.itemId);
        }
        List<String> rows = new ArrayList<>();
        mUsers.clear();
        mLoaded = true;
        if (users != null) mUsers.addAll(users);
        for (IUserList user : mUsers) rows.add(user.getRealName());
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < mUsers.size(); i++) {
            if (checked.contains(mUsers.get(i).getUserID())) mListView.setItemChecked(i, true);
        }
    }

    @Override
    public void onTitleBarClickRight(View v) {
        if (!mLoaded) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<TreeBean> chosen = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mUsers.size(); i++) {
            // Builds a new TreeBean from the current user's id and real name for each checked row,
            // in row order.
            if (checked != null && checked.get(i)) chosen.add(new TreeBean(mUsers.get(i).getUserID(), mUsers.get(i).getRealName()));
        }
        Intent data = new Intent();
        data.putExtra("EXTRA_LIST", chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
