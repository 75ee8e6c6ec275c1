/*
 * Data-warning alarm popup: gives the parent its own title resource, and for non-null data passes
 * a DataWarnBean's store name, alarm time and content to show; null data is ignored.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.common.DataWarnBean;

public class DataWarnAlarmPopwindow extends AlarmPopwindow<DataWarnBean> {

    public DataWarnAlarmPopwindow(Activity activity) {
        super(activity, R.string.alarm_title_datawarn);
    }

    @Override
    public void updateData(DataWarnBean data) {
        if (data != null) {
            show(data.store_name, data.alarm_time, data.content);
        }
    }
}
