package com.dramerio.model.posoverlay;

import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.util.AppStatusManager;

/** Seed of the POS overlay tests: stores s1..s3, channels, trades of today and the day before, bindings. */
public final class PosSeed {
    private PosSeed() {
    }

    public static final String TODAY = DateUtils.getInstance().createDateToYMD();
    public static final String BEFORE = DateUtils.getInstance().createDateToYMD(1);

    /**
     * Today s1 has 3 trades (T101, T102 on POS p1, T103 on p2), s2 one (T201 on p3), s3 none; the
     * day before has two. p1 is bound to camera d2/0 of s1, p3 to d3/0 of s2. The app counts as
     * started through its launch flow.
     */
    public static String seed() {
        AppStatusManager.getInstance().setAppStatus(1);
        return ("{'tables':{"
                + "'stores':[{'store_id':'s1','store_name':'Alpha'},{'store_id':'s2','store_name':'Beta'},{'store_id':'s3','store_name':'Gamma'}],"
                + "'channels':[{'store_id':'s1','device_auto_id':'d1','channel_id':'0','alias':'Door'},"
                + "{'store_id':'s1','device_auto_id':'d2','channel_id':'0','alias':'Till'},{'store_id':'s2','device_auto_id':'d3','channel_id':'0','alias':'Gate'}],"
                + "'pos_trades':[" + trade("T100", "s1", BEFORE + " 09:00:00", "p1") + "," + trade("T101", "s1", TODAY + " 09:00:00", "p1") + ","
                + trade("T102", "s1", TODAY + " 10:00:00", "p1") + "," + trade("T103", "s1", TODAY + " 11:00:00", "p2") + ","
                + trade("T200", "s2", BEFORE + " 09:00:00", "p3") + "," + trade("T201", "s2", TODAY + " 12:00:00", "p3") + "],"
                + "'pos_bindings':[{'store_id':'s1','bindings':[{'camera_device_id':'d2','channel_id':'0','pos_device_id':'p1'}]},"
                + "{'store_id':'s2','bindings':[{'camera_device_id':'d3','channel_id':'0','pos_device_id':'p3'}]}]}}").replace('\'', '"');
    }

    private static String trade(String no, String store, String time, String device) {
        return String.format("{'trade_no':'%s','store_id':'%s','trade_time':'%s','device_auto_id':'%s'}", no, store, time, device);
    }
}
