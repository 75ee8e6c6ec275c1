/*
 * Bottom share sheet for a file that shows ResolveInfo entries in a four-column grid. updateData
 * passes the list and file path to ShareFileAdapter, showDialog shows the dialog and resizes its
 * window, and the adapter can close it through onClickDismiss. The cancel button also dismisses.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.view.adapter.ShareFileAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareFileDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener, ShareFileAdapter.IClickCallback {

    private TextView cancelBtn;
    private List<ResolveInfo> mListData;
    private RecyclerView share_file_rv;
    private ShareFileAdapter mAdapter;
    private TextView tv_remind_title;
    private String filepath;

    public ShareFileDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
        // Starts empty, so updateData with a null list still has a list to give the adapter.
        mListData = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_file_view);
        tv_remind_title = (TextView) findViewById(R.id.tv_remind_title);
        share_file_rv = (RecyclerView) findViewById(R.id.share_file_rv);
        cancelBtn = (TextView) findViewById(R.id.btn_com_cancel);
        share_file_rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new ShareFileAdapter(mContext);
        share_file_rv.setAdapter(mAdapter);
        mAdapter.setiClickCallback(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_com_cancel) {
            this.dismiss();
        }
    }

    public void showDialog() {
        // show() must come first: it runs onCreate and creates the window and decor view before
        // they are adjusted.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        float height = ScreenUtils.getScreenHeight(mContext);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is two fifths of the screen height, cut to int: a 2000-pixel screen gives 800.
        params.height = (int) (height * 2f / 5f);
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    public void updateData(List<ResolveInfo> lists, String filepath) {
        this.filepath = filepath;
        // A null list keeps the previous list.
        if (lists != null) mListData = lists;
        // Before onCreate the adapter is null and the data are only stored, and onCreate does not
        // pass them on, so call this after showDialog.
        if (null != mAdapter) {
            mAdapter.updateFilePath(filepath);
            mAdapter.updateAdapter(mListData);
        }
    }

    @Override
    public void onClickDismiss() {
        this.dismiss();
    }
}
