/*
 * Shows the user's saved downloads in a swipeable list and lets one download at a time run under
 * this screen's FileDownloader listener. The list is loaded off the main thread. A Handler message
 * on the main thread then fills the adapter. If DownLoadManager reports a running download that is
 * in the list, the manager stops it and this screen restarts it, so progress reaches the rows.
 * Taps on a row's status icon go through onSelect, which pauses any active task and then either
 * starts the tapped entry or leaves it paused; currentDownLoadId, currPosition and currDown track
 * the active task, with an id of 0 meaning none. A completed download chains to the next
 * unfinished entry below it. On destroy the list is saved and any active download is handed back
 * to DownLoadManager.
 */
package com.dramerio.model.university.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.DownloadListAdapter;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.university.utils.DownLoadManager;
import com.dramerio.model.university.view.SpaceItemDecoration;
import com.dramerio.model.university.view.swipe.SwipeItemLayout;
import com.dramerio.model.util.Empty;

import java.util.ArrayList;

public class UniversityMyDownloadActivity extends BaseTitleBarActivity implements DownloadListAdapter.OnItemClickListener, Handler.Callback {

    private RecyclerView rvList;
    private DownloadListAdapter mDownloadListAdapter;
    /**
     * Id of the task this screen runs; 0 means no active download, and the adapter gets it to mark
     * the running row.
     */
    private int currentDownLoadId = 0;
    private Handler mHandler;
    /**
     * Adapter position of currDown; stays -1 until onSelect picks an entry.
     */
    private int currPosition = -1;
    private ArrayList<SingleDownLoad> mDownLoads;
    private SingleDownLoad currDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_download);
        // Created on the main thread in onCreate, so handleMessage runs there and may touch views
        // after the loader thread posts.
        mHandler = new Handler(this);
        initViews();
        initData();
    }

    private void initViews() {
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        rvList.addItemDecoration(new SpaceItemDecoration(0, DPUtils.dp2px(this, 5.0F)));
        mDownloadListAdapter = new DownloadListAdapter(this, this);
        rvList.setAdapter(mDownloadListAdapter);
    }

    private void initData() {
        showViewStubLoading();
        // Reading the stored list runs on a worker thread; mDownLoads is assigned before the
        // message is sent, so handleMessage sees the loaded list.
        new Thread(){
            @Override
            public void run() {
                mDownLoads = DownLoadManager.getInstance().getDownLoadList();
                mHandler.sendEmptyMessage(0);
            }
        }.start();

    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
        tvTitle.setText(getString(R.string.university_string_my_download));
    }

    @Override
    public void onSelect(final SingleDownLoad downLoad, int position) {
        // Pausing first keeps at most one task running; the paused task's row is redrawn with its
        // last byte count.
        if (currentDownLoadId != 0) {
            FileDownloader.getImpl().pause(currentDownLoadId);
            mDownloadListAdapter.notifyItem(currPosition, currDown);
        }
        // A tap on the entry whose id equals the active id acts as a pause: the active id is
        // cleared and the list refreshed with 0 as the active id. Example: the row with id 7 is
        // running and the user taps it, so 7 is paused, 7 == 7 holds, and nothing new starts.
        if (downLoad.downloadId == currentDownLoadId) {
            mDownloadListAdapter.refreshData(mDownLoads, 0);
            currentDownLoadId = 0;
            return;
        }
        currPosition = position;
        currDown = downLoad;
        // start must run before the id copy below because it writes the new task id into
        // downLoad.downloadId.
        start(downLoad,position);
        this.currentDownLoadId = downLoad.downloadId;
        // Marks this entry as running in the adapter once the task has its id.
        mDownloadListAdapter.refreshData(mDownLoads, this.currentDownLoadId);

    }
    private void start(final SingleDownLoad downLoad, final int position){
        // The task id returned by start() is stored on the entry. setPath's false means videoPath
        // is the file itself, not a folder. Progress callbacks are capped at 300 for the whole
        // download and speed is sampled every 400 ms. Each callback writes the byte count back
        // into the entry and redraws the row at position.
        downLoad.downloadId = FileDownloader.getImpl().create(downLoad.videoUrl)
                .setPath(downLoad.videoPath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadListener() {
                    @Override protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                        mDownloadListAdapter.notifyItem(position, downLoad);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                        mDownloadListAdapter.notifyItem(position, downLoad);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downLoad.soFarBytes = soFarBytes;
                        mDownloadListAdapter.notifyItem(position, downLoad);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Setting the counters equal makes the row and onItemClick treat the entry
                        // as finished.
                        downLoad.soFarBytes = downLoad.totalBytes;
                        mDownloadListAdapter.notifyItem(position, downLoad);
                        // continue with the next unfinished download in the list
                        if (position + 1 < mDownLoads.size()) {
                            // Scans only forward and starts the first entry with bytes still
                            // missing. Example: with five entries, position 1 completes, entry 2
                            // is already full and entry 3 is not, so onSelect(entry 3, 3) runs;
                            // entries above position 1 are never picked.
                            for (int i = position + 1; i < mDownLoads.size(); i++) {
                                if (mDownLoads.get(i).soFarBytes != mDownLoads.get(i).totalBytes) {
                                    onSelect(mDownLoads.get(i), i);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Only a failure of the active task clears the active state; a failure of
                        // any other task just shows the toast.
                        if (currentDownLoadId == task.getId()) {
                            currentDownLoadId = 0;
                            mDownloadListAdapter.refreshData(mDownLoads, 0);
                        }
                        Toast.makeText(UniversityMyDownloadActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                })
                .start();
    }
    @Override
    public void onItemClick(SingleDownLoad model) {
        // Only a fully downloaded entry opens the player; taps on unfinished rows do nothing here.
        if(model.soFarBytes==model.totalBytes) {
            CoursePlayActivity.start(this,model);
        }
    }

    @Override
    public void onItemDeleteClick(SingleDownLoad model) {
        // Clears FileDownloader's stored state for the task and the file at videoPath before
        // dropping the entry, keeping the active id so the running row stays marked.
        FileDownloader.getImpl().clear(model.downloadId,model.videoPath);
        mDownLoads.remove(model);
        mDownloadListAdapter.refreshData(mDownLoads, this.currentDownLoadId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving comes first and its exceptions are caught, so the pause and hand-off below still
        // run.
        try {
            DownLoadManager.getInstance().saveDownloadList(mDownLoads);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The screen's listener goes away with it, so the active task is paused and currDown is
        // passed to DownLoadManager.start; handleMessage reclaims it later through
        // getCurrDownloadId.
        if (currentDownLoadId != 0) {
            FileDownloader.getImpl().pause(currentDownLoadId);
            DownLoadManager.getInstance().start(currDown);
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // what 0 is the only message, posted once the loader thread has read the list.
        if(msg.what==0){
            hideViewStubLoading();
            currentDownLoadId = DownLoadManager.getInstance().getCurrDownloadId();
            mDownloadListAdapter.refreshData(mDownLoads,currentDownLoadId);
            if(!Empty.getInstance().isEmpty(mDownLoads)){
                int index = getDownloadIndex();
                if(index != -1){
                    // The manager's copy is stopped before the same entry is restarted here, so
                    // the entry is not driven from two places.
                    DownLoadManager.getInstance().stop();
                    currDown = mDownLoads.get(index);
                    start(currDown,index);
                }
            }
         }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
    /**
     * Returns the index of the first entry whose downloadId equals currentDownLoadId, or -1 when
     * none does, in which case handleMessage starts nothing.
     */
    private int getDownloadIndex(){
        for (SingleDownLoad down:mDownLoads) {
            if(down.downloadId == currentDownLoadId){
                return mDownLoads.indexOf(down);
            }
        }
        return  -1;
    }
}
