package com.dramerio.model.passengeranalyzer;

import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.util.AppStatusManager;

/**
 * Seed of the analyzer and traffic tests. Visitors over the last 7 days: North (s1) 120 visitors,
 * 30 trades, 60 items, 3000 sales over two days; South (s2) 80, 16, 32, 1600 today; East (s3) only
 * 40 days ago. Vehicles: trafficDays days of s1 (door d1, 10 a day) and s2 (gate d2, 5 today).
 * The app counts as started through its launch flow.
 */
public final class AnalyzerSeed {
    private AnalyzerSeed() {
    }

    public static String day(int daysAgo) {
        return DateUtils.getInstance().createDateToYMD(daysAgo);
    }

    public static String seed(int trafficDays) {
        AppStatusManager.getInstance().setAppStatus(1);
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < trafficDays; i++)
            t.append(String.format("{'store_id':'s1','store_name':'North','device_auto_id':'d1','device_name':'Door','date':'%s','count':'10'},", day(i)));
        t.append("{'store_id':'s2','store_name':'South','device_auto_id':'d2','device_name':'Gate','date':'" + day(0) + "','count':'5'}");
        return ("{'tables':{"
                + "'stores':[{'store_id':'s1','store_name':'North'},{'store_id':'s2','store_name':'South'},{'store_id':'s3','store_name':'East'}],"
                + "'keliu':[" + keliu("s1", "North", 0, 100, 20, 40, 2000) + "," + keliu("s1", "North", 1, 20, 10, 20, 1000) + ","
                + keliu("s2", "South", 0, 80, 16, 32, 1600) + "," + keliu("s3", "East", 40, 500, 50, 50, 5000) + "],"
                + "'keliu_devices':[{'store_id':'s1','store_name':'North','device_auto_id':'d1','alias':'Door'},"
                + "{'store_id':'s2','store_name':'South','device_auto_id':'d2','alias':'Gate'}],"
                + "'traffic':[" + t + "],"
                + "'traffic_plates':[{'store_id':'s1','store_name':'North','plate':'A123','time':'" + day(0) + " 09:00:00'},"
                + "{'store_id':'s2','store_name':'South','plate':'B456','time':'" + day(1) + " 10:00:00'},"
                + "{'store_id':'s1','store_name':'North','plate':'C789','time':'" + day(30) + " 10:00:00'}]}}").replace('\'', '"');
    }

    private static String keliu(String id, String name, int daysAgo, int enter, int trades, int pct, int amount) {
        return String.format("{'store_id':'%s','store_name':'%s','date':'%s','enter_count':%d,'trade_count':%d,'pct':%d,'amount':%d}",
                id, name, day(daysAgo), enter, trades, pct, amount);
    }
}
