/*
 * Checks that AnalysysUtils sets up the agent with its app key, AES encryption and automatic
 * collection turned off. It also checks that track and pageView send records carrying the user id.
 * Records are counted from the size of the agent's sent list before the calls, so records left by
 * earlier work do not affect the counts.
 */
package com.dramerio.model.util;

import com.analysys.AnalysysAgent;
import com.analysys.EncryptEnum;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalysysUtilsTest {

    @Test
    public void setsUpTheAgentAndSendsEventsWithTheUser() {
        AnalysysUtils.initAnalysysConfig();
        assertEquals(AnalysysUtils.appkey, AnalysysAgent.getConfig().getAppKey());
        assertEquals(EncryptEnum.AES, AnalysysAgent.getConfig().getEncryptType());
        assertEquals(false, AnalysysAgent.getSettings().get("automaticCollection"));

        SharedPreferencesUtils.saveData(RuntimeEnvironment.getApplication(), "current_user_id", "u7");
        int before = AnalysysAgent.getSent().size();
        AnalysysUtils.track(AnalysysUtils.YOUXUN_paizhao, Collections.singletonMap("userid", "u8"));
        AnalysysUtils.pageView(AnalysysUtils.YOUXUN_tongji);
        // A page view with an empty name is expected to send nothing, so only two new records
        // appear.
        AnalysysUtils.pageView("");
        List<AnalysysAgent.Record> sent = AnalysysAgent.getSent();
        assertEquals(before + 2, sent.size());
        AnalysysAgent.Record track = sent.get(before), page = sent.get(before + 1);
        assertEquals("track", track.type);
        assertEquals(AnalysysUtils.NAME, track.name);
        assertEquals(AnalysysUtils.YOUXUN_paizhao, track.properties.get("sub_business"));
        // A userid passed in by the caller is kept ("u8"). The page view, which passes none, gets
        // the saved "current_user_id" ("u7").
        assertEquals("u8", track.properties.get("userid"));
        assertEquals("pageView", page.type);
        assertEquals("u7", page.properties.get("userid"));
        assertEquals("", page.properties.get("companyname"));
    }
}
