package com.dramerio.model.figurewarming;

import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.util.AppStatusManager;

/** Seeds of the figure-warming tests: stores s1..s3, alarms, linkage records, a plan and a channel. */
public final class FigureSeed {
    private FigureSeed() {
    }

    public static final String TODAY = DateUtils.getInstance().createDateToYMD();

    /**
     * alarms unhandled alarms of today in s1, one handled in s2 and one of ten days ago in s2;
     * linkages records of today in s1 and one of ten days ago; plans for s1 and s2. The app counts as
     * started through its launch flow.
     */
    public static String seed(int alarms, int linkages) {
        AppStatusManager.getInstance().setAppStatus(1);
        StringBuilder a = new StringBuilder();
        for (int i = 1; i <= alarms; i++) a.append(alarm("a" + i, "s1", TODAY, "0")).append(',');
        a.append(alarm("h1", "s2", TODAY, "1")).append(',').append(alarm("old", "s2", DateUtils.getInstance().createDateToYMD(10), "0"));
        StringBuilder l = new StringBuilder();
        for (int i = 1; i <= linkages; i++)
            l.append(String.format("{'store_id':'s1','store_name':'Alpha','alias':'Door','linkage_time':'%s 09:%02d:00','linkage_content':'light %d'},", TODAY, i, i));
        l.append("{'store_id':'s2','store_name':'Beta','alias':'Gate','linkage_time':'" + DateUtils.getInstance().createDateToYMD(10) + " 09:00:00','linkage_content':'old'}");
        return ("{'tables':{"
                + "'stores':[{'store_id':'s1','store_name':'Alpha','shopowner':'Li','shopowner_account':'li01','shopowner_phone':'131'},"
                + "{'store_id':'s2','store_name':'Beta','shopowner_account':'wu02','shopowner_phone':'132'},{'store_id':'s3','store_name':'Gamma'}],"
                + "'channels':[{'store_id':'s1','device_auto_id':'d1','channel_id':'0','alias':'Door'}],"
                + "'figure_plans':[{'plan_id':'1','store_id':'s1'},{'plan_id':'2','store_id':'s2'}],"
                + "'figure_alarms':[" + a + "],'figure_linkages':[" + l + "]}}").replace('\'', '"');
    }

    private static String alarm(String id, String store, String day, String deal) {
        return String.format("{'id':'%s','store_id':'%s','store_name':'%s','device_auto_id':'d1','channel_id':'0','alias':'Door',"
                + "'alarm_time':'%s 10:00:00','is_deal':'%s'}", id, store, store.equals("s1") ? "Alpha" : "Beta", day, deal);
    }
}
