/*
 * Figure alarm popup: gives the parent its title resource, and for non-null data passes a
 * FigureAlarmBean's store name, alarm time and content to show; null data is ignored.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.common.FigureAlarmBean;

public class FigureAlarmPopwindow extends AlarmPopwindow<FigureAlarmBean> {

    public FigureAlarmPopwindow(Activity activity) {
        super(activity, R.string.alarm_title_figure);
    }

    @Override
    public void updateData(FigureAlarmBean data) {
        if (data != null) {
            show(data.store_name, data.alarm_time, data.content);
        }
    }
}
