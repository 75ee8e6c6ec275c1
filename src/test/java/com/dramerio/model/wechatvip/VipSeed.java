package com.dramerio.model.wechatvip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.util.AppStatusManager;

import java.lang.reflect.Method;

/** Seed of the WeChat VIP tests: tags t1 Gold and t2 Silver in s1, t3 in s2; members of s1. */
public final class VipSeed {
    private VipSeed() {
    }

    /** members members u1..uN in s1, all carrying t1, u1 also t2; x1 in s1 without tags. */
    public static String seed(int members) {
        AppStatusManager.getInstance().setAppStatus(1);
        StringBuilder u = new StringBuilder();
        for (int i = 1; i <= members; i++)
            u.append(String.format("{'wx_user_id':'u%d','nickname':'N%d','store_id':'s1','tag_ids':['t1'%s]},", i, i, i == 1 ? ",'t2'" : ""));
        u.append("{'wx_user_id':'x1','nickname':'Xu','store_id':'s1'}");
        return "{'tables':{'vip_tags':[{'tag_id':'t1','tag_name':'Gold','store_id':'s1'},{'tag_id':'t2','tag_name':'Silver','store_id':'s1'},"
                + "{'tag_id':'t3','tag_name':'Other','store_id':'s2'}],'vip_users':[" + u + "]}}";
    }

    public static String text(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /** What a pull-up at the list's end does. */
    public static void loadMore(View refreshView) {
        try {
            Method m = PullToRefreshLayout.class.getDeclaredMethod("onStartLoadMore");
            m.setAccessible(true);
            m.invoke(refreshView);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the delete entry of a row's swipe menu. */
    public static void swipeDelete(ListView lv, int row) {
        ViewGroup layout = (ViewGroup) lv.getAdapter().getView(row, null, lv);
        View delete = ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
        delete.performClick();
    }
}
