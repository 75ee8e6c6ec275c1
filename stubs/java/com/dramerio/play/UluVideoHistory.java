package com.dramerio.play;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.struct.UluCamera;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video player SDK's recording query (the SDK and the devices it asks cannot be
 * had here). The stand-in device records without pause: a camera with a device id and a token
 * answers the asked window up to now as one range, one without answers none. Answers come on
 * the main looper and are kept per camera and window until resetHistoryMap.
 */
public class UluVideoHistory {
    private static final UluVideoHistory INSTANCE = new UluVideoHistory();
    private final Map<String, int[][]> mHistoryMap = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static UluVideoHistory getInstance() {
        return INSTANCE;
    }

    public void resetHistoryMap() {
        mHistoryMap.clear();
    }

    public void queryVideoHistory(UluCamera camera, Calendar start, Calendar end, final OnUluHistoryListener listener) {
        final String key = camera.getDeviceId() + "/" + camera.getChannel() + "/" + start.getTimeInMillis() + "/" + end.getTimeInMillis();
        int[][] ranges = mHistoryMap.get(key);
        if (ranges == null) {
            long s = start.getTimeInMillis() / 1000, e = Math.min(end.getTimeInMillis(), System.currentTimeMillis()) / 1000;
            boolean recorded = !TextUtils.isEmpty(camera.getDeviceId()) && !TextUtils.isEmpty(camera.getToken()) && e > s;
            ranges = recorded ? new int[][]{{(int) s}, {(int) e}} : new int[][]{{}, {}};
            mHistoryMap.put(key, ranges);
        }
        final int[][] answer = ranges;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnHistoryList(key, 0, 0, answer[0].length, answer[0], answer[1]);
            }
        });
    }
}
