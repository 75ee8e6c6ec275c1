/*
 * Picks one folder from the intent flag and shows the names of the files directly inside it as a
 * plain list. The recordings folder depends on the signed-in user's ID, while the snapshot folder
 * does not.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dramerio.model.thridpart.activity.BaseActivity;
import com.frame.lib.log.F;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The user's snapshots and recordings saved by the player ("player_snap_form_record" shows the recordings). */
public class UserPictureActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean records = getIntent().getBooleanExtra("player_snap_form_record", false);
        File dir = new File(records ? F.getVideoFile(com.dramerio.model.thridpart.utils.AppMgrUtils.getInstance().getUserID()) : F.getScreenShotFile());
        List<String> names = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder, and the list then stays
        // empty. The names appear in the order listFiles gives, which is not sorted.
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
