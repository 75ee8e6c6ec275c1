/*
 * Fills the name, price and time fields of a scan register view from one scanned commodity item.
 * It works through a single lazily created shared instance.
 */
package com.dramerio.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;

/** Fills a scan overlay page (layout_c4player_scan_register) with one scanned commodity. */
public class ScanViewAdapter {
    private static ScanViewAdapter instance;

    /**
     * synchronized so that two first callers on different threads cannot each create an instance.
     */
    public static synchronized ScanViewAdapter getInstance() {
        if (instance == null) {
            instance = new ScanViewAdapter();
        }
        return instance;
    }

    /**
     * create_time is read as whole seconds in a decimal string and multiplied by 1000 to get
     * milliseconds before formatting. A null or non-numeric value makes Long.parseLong throw.
     */
    public void fillTrade(View view, ScanOverlayCommodityListEntity.Item item) {
        ((TextView) view.findViewById(R.id.scan_register_name)).setText(item.commodity_name);
        ((TextView) view.findViewById(R.id.scan_register_price)).setText(item.price);
        ((TextView) view.findViewById(R.id.scan_register_time)).setText(com.dramerio.play.support.DateUtils.UTC2TimeString(Long.parseLong(item.create_time) * 1000));
    }
}
