/*
 * Loads the AI model list from PatrolshopManager and shows the model names in a multiple-choice
 * list, with the is_zwjw flag from the intent sent as 1 or 0. Once loaded, render checks the rows
 * whose model_id appears in the comma-separated ids passed in. The right title button collects the
 * ids of the checked rows in list order, joins them with commas and returns them under the same
 * extra key. That result string can be passed back in unchanged on the next visit.
 */
package com.dramerio.patrolshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.AiModelListEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks AI models for the image filter: "extra_model_ids" (comma-separated) brings the current
 * choice and takes the new one back.
 */
public class ChooseAiModelActivity extends BaseTitleBarActivity {
    private ListView mListView;
    /**
     * Models in server order; list position i is mModels.get(i), which render and
     * onTitleBarClickRight both rely on.
     */
    private final ArrayList<AiModelListEntity.ModelBean> mModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrolshop_choose_model_layout);
        mListView = findViewById(R.id.lv_model);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        NameValueUtils nvu = new NameValueUtils();
        // The boolean extra is sent as an int, and it defaults to 0 when the extra is absent.
        nvu.put("is_zwjw", getIntent().getBooleanExtra("extra_is_zwjw", false) ? 1 : 0);
        showViewStubLoading();
        PatrolshopManager.getInstance().youxunModelList(nvu, new BaseIF<AiModelListEntity>() {
            @Override
            public void onSuccess(AiModelListEntity response) {
                hideViewStubLoading();
                // A null data list leaves mModels empty, and render then shows no rows.
                if (response.data != null) mModels.addAll(response.data);
                render();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                // On failure no adapter is set and mModels stays empty, so confirming returns no
                // ids.
                hideViewStubLoading();
            }
        });
    }

    private void render() {
        List<String> names = new ArrayList<>();
        for (AiModelListEntity.ModelBean bean : mModels) names.add(bean.model_name);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        String ids = getIntent().getStringExtra("extra_model_ids");
        // Ids are compared exactly as split, so "3,5" becomes "3" and "5"; a missing or empty
        // extra leaves every row unchecked.
        List<String> chosen = TextUtils.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
        for (int i = 0; i < mModels.size(); i++) {
            // Every row's state is set, so a row whose id is not among the chosen ids is
            // explicitly unchecked.
            mListView.setItemChecked(i, chosen.contains(mModels.get(i).model_id));
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        title.setText(R.string.patrolshop_string_choose_model);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.patrolshop_string_confirm);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        List<String> ids = new ArrayList<>();
        // A position never checked reads as false, so only rows the user or render checked
        // contribute ids.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mModels.size(); i++) {
            if (checked.get(i)) ids.add(mModels.get(i).model_id);
        }
        // For example, checked rows with ids "a" and "c" give "a,c"; with nothing checked the join
        // holds no ids.
        setResult(RESULT_OK, new Intent().putExtra("extra_model_ids", TextUtils.join(",", ids)));
        finish();
    }
}
