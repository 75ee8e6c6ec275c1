/*
 * Sends watch-start and watch-report posts to the stats host without waiting on the outcome: both
 * listeners ignore success and failure. StartOperation keeps the operation, video start and start
 * timestamp on the shared instance, and every later ReportOperation reuses them, so each report
 * belongs to the most recent start. Calling ReportOperation before any start sends the unset
 * values (a null operation and zero times).
 */
package com.dramerio.model.thridpart.logger;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Watch-time reports: StartOperation opens a watch of a channel, ReportOperation sends how long it
 * has played (ms), stamped with the server's time.
 */
public class LoggerManager {
    private static LoggerManager instance;
    private String mOperation;
    private long mVideoStart;
    private long mStartTs;

    public static synchronized LoggerManager getInstance() {
        if (instance == null) {
            instance = new LoggerManager();
        }
        return instance;
    }

    public void StartOperation(String operation, long videoStart, long ts, String storeId, String deviceAutoId, String channelId) {
        // These fields are assigned before params is called below, because params reads
        // mOperation.
        mOperation = operation;
        mVideoStart = videoStart;
        mStartTs = ts;
        NameValueUtils nvu = params(storeId, deviceAutoId, channelId);
        nvu.put("video_start", videoStart);
        nvu.put("ts", ts);
        post("/watch/start?", nvu);
    }

    public void ReportOperation(boolean isImmediateStop, int playedMs, long ts, String storeId, String deviceAutoId, String channelId) {
        NameValueUtils nvu = params(storeId, deviceAutoId, channelId);
        nvu.put("video_start", mVideoStart);
        nvu.put("start_ts", mStartTs);
        nvu.put("duration", playedMs);
        nvu.put("ts", ts);
        // Sent as 1 when isImmediateStop is true and as 0 otherwise.
        nvu.put("stop", isImmediateStop ? 1 : 0);
        post("/watch/report?", nvu);
    }

    private NameValueUtils params(String storeId, String deviceAutoId, String channelId) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("operation", mOperation);
        nvu.put("store_id", storeId);
        nvu.put("device_auto_id", deviceAutoId);
        nvu.put("channel_id", channelId);
        return nvu;
    }

    private void post(String path, NameValueUtils nvu) {
        // The answer is parsed as a plain BaseEntity only so the request can complete; its content
        // is never read.
        String url = Common.builderUrl(Common.URL.HOST_STATS + path, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
            }
        }).create(Request.Method.POST, url, nvu.params, null, new TypeToken<BaseEntity>() {
        }.getType()));
    }
}
