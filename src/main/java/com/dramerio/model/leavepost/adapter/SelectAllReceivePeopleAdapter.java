/*
 * Shows receivers with a check box each and keeps the picks in a map keyed by user_id that
 * outlives the shown list. Searching takes two steps. updateAdapter(String) filters the full list
 * and only hands the matches to the SearchCallBack; the rows shown change only through
 * updateAdapter(List). getChooseUser returns the live map of picks.
 */
package com.dramerio.model.leavepost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.db.bean.UserListEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All receivers with a check box each; a tap picks or drops the user. The chosen users are kept by
 * user id across searches.
 */
public class SelectAllReceivePeopleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The given list is kept as a reference, and every search scans it.
     */
    private List<UserListEntity.User> mAll;
    private List<UserListEntity.User> mShow = new ArrayList<>();
    /**
     * LinkedHashMap keeps picks in the order made; because keys are user_id, two users sharing an
     * id count as one pick.
     */
    private Map<String, UserListEntity.User> mChoose = new LinkedHashMap<>();
    private SearchCallBack mSearchCallBack;

    public interface SearchCallBack {
        void searchResult(List<UserListEntity.User> list);
    }

    public SelectAllReceivePeopleAdapter(Context context, List<UserListEntity.User> list, Map<String, UserListEntity.User> chooseUsers) {
        mContext = context;
        mAll = list;
        // Collection.addAll throws on a null list, so the constructor needs a non-null list.
        mShow.addAll(list);
        if (chooseUsers != null) mChoose.putAll(chooseUsers);
    }

    public void setSearchCallBack(SearchCallBack callBack) {
        mSearchCallBack = callBack;
    }

    /** Hands the users whose real name or user name holds the text to the search callback. */
    public void updateAdapter(String text) {
        List<UserListEntity.User> result = new ArrayList<>();
        for (UserListEntity.User u : mAll) {
            // Empty text matches everyone; contains is case-sensitive, and users with a null name
            // field are checked only on the other field.
            if (text.isEmpty() || (u.realname != null && u.realname.contains(text)) || (u.username != null && u.username.contains(text))) {
                result.add(u);
            }
        }
        // Nothing shown changes here; without a callback the result is dropped.
        if (mSearchCallBack != null) mSearchCallBack.searchResult(result);
    }

    public void updateAdapter(List<UserListEntity.User> list) {
        mShow.clear();
        mShow.addAll(list);
        notifyDataSetChanged();
    }

    public Map<String, UserListEntity.User> getChooseUser() {
        // This is the live map: changes made by the caller change which boxes show as checked.
        return mChoose;
    }

    @Override
    public int getCount() {
        return mShow.size();
    }

    @Override
    public UserListEntity.User getItem(int position) {
        return mShow.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_receive_people, parent, false);
        }
        final UserListEntity.User user = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.realname);
        final CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_choose);
        // The check state is set on every bind, because a recycled row still carries the previous
        // user's state.
        box.setChecked(mChoose.containsKey(user.user_id));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns null when the user was not picked, so the tap adds them;
                // otherwise the remove itself has dropped the pick.
                if (mChoose.remove(user.user_id) == null) mChoose.put(user.user_id, user);
                // The box is set from the map rather than flipped, so it always matches the stored
                // pick.
                box.setChecked(mChoose.containsKey(user.user_id));
            }
        });
        return convertView;
    }
}
