/*
 * Builds the JSON seed that the event tests hand to TestHost.backend and prepares the app so those
 * screens run as a signed-in user. seed first sets the app status and the current token, then
 * writes users, stores, widgets, event sources, one template, a vrp row for s1 and the requested
 * number of events. Events are generated by formula, so tests can work out which store, creator,
 * handler and status any event has.
 */
package com.dramerio.model.event;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.AppStatusManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Seeds of the event tests: user u1 (token tk1) signed in, stores s1 and s2, n events created today. */
public final class EventSeed {
    private EventSeed() {
    }

    /**
     * Formatted once when the class loads, with the default time zone; seeds and tests use it so
     * created events fall inside a today-only time range.
     */
    public static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * App status 1 and token tk1 under current_token are written before the JSON is built, so the
     * seed must be created before any screen starts.
     */
    public static String seed(int events) {
        AppStatusManager.getInstance().setAppStatus(1);
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_token", "tk1");
        StringBuilder ev = new StringBuilder();
        for (int i = 1; i <= events; i++) {
            // Event i goes to store s(i%2+1) with type p(i%2+1), is created by u2 when i is a
            // multiple of 3 and by u1 otherwise, is handled by u(2-i%2), and only event 1 is
            // handled; for example event 3 is at s2 with type p2, created by u2, handled by u1,
            // status 0.
            ev.append(i > 1 ? "," : "").append(String.format(
                    "{'event_id':'%d','store_id':'s%d','store_name':'Store %d','property_ids':'p%d','property_names':'Type %d',"
                            + "'description':'event %d','create_time':'%s 10:%02d:00','creator_id':'%s','handler_id':'u%d','handle_status':'%s'}",
                    i, i % 2 + 1, i % 2 + 1, i % 2 + 1, i % 2 + 1, i, TODAY, i % 60, i % 3 == 0 ? "u2" : "u1", 2 - i % 2, i == 1 ? "1" : "0"));
        }
        // Single quotes are swapped for double quotes at the end, so no seeded value may contain
        // an apostrophe.
        return ("{'tables':{"
                + "'users':[{'user_id':'u1','real_name':'Ann','token':'tk1','store_ids':'s1,s2'},"
                + "{'user_id':'u2','real_name':'Bob','store_ids':'s1'},{'user_id':'u3','real_name':'Cid','store_ids':'s1,s2'}],"
                + "'stores':[{'store_id':'s1','store_name':'Store 1'},{'store_id':'s2','store_name':'Store 2'}],"
                + "'widgets':[{'widget_id':'10001'},{'widget_id':'1000039'}],"
                + "'event_sources':[{'event_type_id':'1','event_type_name':'Camera'},{'event_type_id':'2','event_type_name':'Patrol'}],"
                + "'event_templates':[{'templates_id':'10','title':'Safety','content':[{'categories_id':'20','title':'Fire',"
                + "'items':[{'items_id':'p1','title':'Smoke'},{'items_id':'p2','title':'Exit blocked'}]}]}],"
                + "'vrp':[{'store_id':'s1','time':'" + TODAY + " 09:00:00'}],"
                + "'events':[" + ev + "]}}").replace('\'', '"');
    }
}
