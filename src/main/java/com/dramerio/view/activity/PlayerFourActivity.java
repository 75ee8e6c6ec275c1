/*
 * Builds a two-column grid in code and titles the screen from the store_name extra. It requests
 * the channels of the store_id extra from CStoreManager. On success it fills the grid with up to
 * four channel aliases, one text cell each.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/** The four-way view of a store (play_type 6): its channels in a 2 × 2 grid at the played time. */
public class PlayerFourActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two columns, so four channels form two rows.
        final GridView grid = new GridView(this);
        grid.setNumColumns(2);
        setContentView(grid);
        setTitle(getIntent().getStringExtra("store_name"));
        CStoreManager.getInstance().requestStoreChannel(getIntent().getStringExtra("store_id"), new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> channels) {
                List<String> names = new ArrayList<>();
                // Only the first four channels are shown; with fewer, the grid has fewer cells.
                for (int i = 0; i < channels.size() && i < 4; i++) names.add(channels.get(i).getAlias());
                grid.setAdapter(new ArrayAdapter<>(PlayerFourActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
            }
        });
    }
}
