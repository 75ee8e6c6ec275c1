/*
 * Blacklist alarm popup: gives the parent the blacklist title resource, and for non-null data
 * passes the store name, alarm time and content of a RouteBlackBean to show; null data is ignored.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.routebean.RouteBlackBean;

public class BlackListAlarmPopwindow extends AlarmPopwindow<RouteBlackBean> {

    public BlackListAlarmPopwindow(Activity activity) {
        super(activity, R.string.alarm_title_blacklist);
    }

    @Override
    public void updateData(RouteBlackBean data) {
        if (data != null) {
            show(data.store_name, data.alarm_time, data.content);
        }
    }
}
