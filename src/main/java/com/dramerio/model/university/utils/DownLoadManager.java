/*
 * Stores course download records as a JSON array in a private preference file and runs
 * FileDownloader tasks for them. start builds a task from a record's URL and path. The task's
 * listener writes the byte count into the record and the stored list on progress, pause and
 * completion, and clears the remembered task id when that task pauses, fails or completes. Store
 * access is synchronized on the single instance, so each progress save's read, patch and write
 * does not interleave with another list read or write.
 */
package com.dramerio.model.university.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.university.model.SingleDownLoad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The app's store of saved course downloads (a preference holding them as JSON), and the one
 * download that goes on when the download screen is left. A current id of 0 means none runs.
 */
public class DownLoadManager {
    private static final String PREFS = "university_download";
    private static final String KEY_LIST = "download_list";

    private static DownLoadManager instance;
    private int mCurrDownloadId = 0;

    private DownLoadManager() {
        // Set up once with the application context, since the private constructor runs only
        // through getInstance.
        FileDownloader.setup(NewBaseApplication.getAppContext());
    }

    public static synchronized DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return NewBaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized ArrayList<SingleDownLoad> getDownLoadList() {
        // With nothing stored, the default "[]" parses to an empty list; a null Gson result
        // becomes an empty list on the next line.
        ArrayList<SingleDownLoad> list = new Gson().fromJson(prefs().getString(KEY_LIST, "[]"),
                new TypeToken<ArrayList<SingleDownLoad>>() {
                }.getType());
        return list == null ? new ArrayList<SingleDownLoad>() : list;
    }

    public synchronized void saveDownloadList(ArrayList<SingleDownLoad> list) {
        prefs().edit().putString(KEY_LIST, new Gson().toJson(list == null ? new ArrayList<SingleDownLoad>() : list)).commit();
    }

    public int getCurrDownloadId() {
        return mCurrDownloadId;
    }

    /** Goes on with the download, keeping its progress in the store. */
    public void start(final SingleDownLoad downLoad) {
        // Passing false makes videoPath the target file rather than a directory; the id start
        // returns is what finished and stop compare against.
        mCurrDownloadId = FileDownloader.getImpl().create(downLoad.videoUrl)
                .setPath(downLoad.videoPath, false)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Each progress report reloads, patches and rewrites the whole stored
                        // list.
                        save(downLoad, soFarBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Uses the record's totalBytes, so a finished entry reads as fully
                        // downloaded.
                        save(downLoad, downLoad.totalBytes);
                        finished(task);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        save(downLoad, soFarBytes);
                        finished(task);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Nothing is saved here, so the store keeps the last count written before
                        // the error.
                        finished(task);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    private void finished(BaseDownloadTask task) {
        // The check keeps a late callback from an earlier task from clearing a newer task's id.
        if (task.getId() == mCurrDownloadId) mCurrDownloadId = 0;
    }

    private synchronized void save(SingleDownLoad downLoad, long soFarBytes) {
        // The record passed in is updated too; every stored entry with its downloadId gets the
        // count, and with no match the list is rewritten unchanged.
        downLoad.soFarBytes = soFarBytes;
        ArrayList<SingleDownLoad> list = getDownLoadList();
        for (SingleDownLoad d : list) {
            if (d.downloadId == downLoad.downloadId) d.soFarBytes = soFarBytes;
        }
        saveDownloadList(list);
    }

    /** Pauses the download this manager runs, if any. */
    public void stop() {
        if (mCurrDownloadId != 0) {
            FileDownloader.getImpl().pause(mCurrDownloadId);
            // Cleared at once so getCurrDownloadId reports none without waiting for the listener.
            mCurrDownloadId = 0;
        }
    }

    /** A byte count as B, KB, MB or GB, e.g. 1572864 as "1.50MB". */
    public String getNetFileSizeDescription(long size) {
        // 1536 passes only the 1024 test and gives 1536 / 1024 = "1.50KB"; 500 falls through to
        // "500B" with no decimals.
        DecimalFormat format = new DecimalFormat("0.00");
        if (size >= 1024L * 1024 * 1024) return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
        if (size >= 1024L * 1024) return format.format(size / (1024.0 * 1024)) + "MB";
        if (size >= 1024L) return format.format(size / 1024.0) + "KB";
        return size + "B";
    }
}
