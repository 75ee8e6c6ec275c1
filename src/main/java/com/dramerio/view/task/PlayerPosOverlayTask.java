/*
 * Fetches the POS trades of one store over one calendar day and turns their trade times into
 * ms-of-day values for the ruler marks. Each request reads a shared generation counter when it is
 * sent. finish() raises the counter, so answers to requests sent before that call are ignored.
 */
package com.dramerio.view.task;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.support.DateUtils;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The POS trades of one store and day, for the marks on the time ruler. finish() drops the
 * answers of requests still running.
 */
public class PlayerPosOverlayTask {
    public interface OnRequestTimeListListener {
        void onTradeList(List<PosTrade> lists);

        void onTotal(int total);
    }

    /**
     * Generation of the current requests, e.g. a request sent at 3 sees 4 after finish() and drops
     * its answer.
     */
    private static int sGeneration;

    /**
     * Uses the device's default locale and time zone, so the same timestamp can give a different
     * day on another device.
     */
    public static String createDateToYMD(long date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(date));
    }

    public static void requestPosQueryTradeByTimeList(String ymd, String storeId, int page, final OnRequestTimeListListener listener) {
        final int generation = sGeneration;
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_id", storeId);
        // Both ends of the day are built from the ymd text as given, so it must already be in
        // yyyy-MM-dd form, as createDateToYMD makes it.
        nvu.put("start_time", ymd + " 00:00:00");
        nvu.put("end_time", ymd + " 23:59:59");
        nvu.put("page", page);
        String url = Common.builderUrl(Common.URL.HOST_POS + "/trade/by_time?", Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<PosTradeByTimeEntity>(new HttpRequest.RequestListener<PosTradeByTimeEntity>() {
            @Override
            public void onRequestSuccess(PosTradeByTimeEntity response) {
                // Only code "0" with a non-null item list reaches the listener; other answers and
                // failed requests produce no call at all.
                if (generation == sGeneration && "0".equals(response.getCode()) && response.data != null && response.data.items != null) {
                    // onTotal gets the number of items on this page, before the list itself is
                    // delivered.
                    listener.onTotal(response.data.items.size());
                    listener.onTradeList(response.data.items);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
            }
        }).create(Request.Method.GET, url, null, null, new TypeToken<PosTradeByTimeEntity>() {
        }.getType()));
    }

    /** The trades' times as ms of their day. */
    public static ArrayList<Long> parsePosOverlayTimes(List<PosTrade> trades) {
        ArrayList<Long> times = new ArrayList<>();
        for (PosTrade t : trades) {
            // Trades without a time are skipped, so the result can be shorter than the input list.
            if (t.trade_time != null) {
                times.add(DateUtils.UTC2Hms(DateUtils.convertoDate(t.trade_time)));
            }
        }
        return times;
    }

    public static void finish() {
        sGeneration++;
    }
}
