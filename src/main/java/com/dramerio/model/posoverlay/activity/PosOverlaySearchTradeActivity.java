/*
 * Lets the user type a trade search keyword and returns it to the caller as the "search_key" extra
 * of a RESULT_OK result; the cancel view returns RESULT_CANCELED with no data. While the field is
 * empty, the list shows past keywords read from shared preferences under "_history_search_trade",
 * stored as one comma-joined string. Once text is typed, the keyword is handed to the adapter and
 * the history label is hidden. The keyboard search action saves the keyword to history before
 * finishing, while tapping a row finishes with the adapter's entry at that position and leaves
 * history unchanged.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.adapter.SearchTradeAdapter;
import com.dramerio.model.thridpart.utils.SharedUtils;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PosOverlaySearchTradeActivity extends BaseViewStubActivity {

    protected Context mContext;
    private EditText mEdtSearch;
    private TextView mTxtCancel, mTxtHistory;
    private ListView mListView;
    /**
     * Created in initData, after initView has attached the listeners that use it; those listeners
     * only run on later user input.
     */
    private SearchTradeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.posoverlay_search_trade);
        initView();
        initData();
    }

    private void initView() {
        this.mEdtSearch = findViewById(R.id.posoverlay_search_trade_edit);
        this.mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, so clearing the field re-reads history from preferences
                // and picks up any keyword saved meanwhile.
                if (!TextUtils.isEmpty(s)) {
                    requestStore(s.toString());
                    mTxtHistory.setVisibility(View.GONE);
                } else {
                    mAdapter.updateAdapter(requestHistory(), "");
                    mTxtHistory.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled; returning false leaves the event unconsumed
                // for any other handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String value = v.getText().toString();
                    updateHistory(value);
                    finishAndResult(value);
                }
                return false;
            }
        });
        this.mTxtCancel = findViewById(R.id.posoverlay_search_trade_cancel);
        this.mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        this.mTxtHistory = findViewById(R.id.posoverlay_search_trade_history);
        this.mListView = findViewById(R.id.posoverlay_search_trade_listview);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped position indexes straight into the adapter's list, so the row order
                // must match that list.
                String value = mAdapter.mList.get(position);
                finishAndResult(value);
            }
        });
    }

    private void initData() {
        this.mAdapter = new SearchTradeAdapter(mContext);
        this.mListView.setAdapter(mAdapter);
        this.mAdapter.updateAdapter(requestHistory(), "");
    }

    /**
     * The caller reads the result under the "search_key" key.
     */
    private void finishAndResult(final String search_key) {
        Intent data = new Intent();
        data.putExtra("search_key", search_key);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void requestStore(final String keyword) {
        // No lookup is done here; the keyword is only passed to the adapter's single-argument
        // update.
        this.mAdapter.updateAdapter(keyword);
    }

    /**
     * A missing or empty preference gives an empty list; otherwise the string is split on commas,
     * so "b,a" becomes [b, a]. The result is wrapped in a new ArrayList because Arrays.asList is
     * fixed-size, and updateHistory adds to and removes from it.
     */
    private ArrayList<String> requestHistory() {
        String value = SharedUtils.getInstance(NewBaseApplication.getAppContext()).getString("_history_search_trade", "");
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        } else {
            return new ArrayList<String>(Arrays.asList(value.split(",")));
        }
    }

    private void updateHistory(final String search_key) {
        // History is re-read from preferences on each save, so no copy is kept in memory.
        ArrayList<String> list = requestHistory();
        // A keyword containing the separator cannot be stored as one entry, so history is left as it is.
        if (search_key.contains(",")) {
            return;
        }
        // A keyword already in the list returns early, so it keeps its old position instead of
        // moving to the front.
        for (String key : list) {
            if (key.equals(search_key)) {
                return;
            }
        }
        // keep at most five entries, newest first
        if (list.size() > 4) {
            // Example: [e, d, c, b, a] has size 5, so index 4 ("a") is dropped, and adding "f" at
            // the front gives [f, e, d, c, b].
            list.remove(4);
        }
        list.add(0, search_key);
        String result = "";
        // Each key gets a leading comma, and the first comma is then stripped: [f, e] becomes
        // ",f,e" and then "f,e".
        for (String key : list) {
            result += "," + key;
        }
        result = result.replaceFirst(",", "");
        SharedUtils.getInstance(NewBaseApplication.getAppContext()).putString("_history_search_trade", result);
    }

}
