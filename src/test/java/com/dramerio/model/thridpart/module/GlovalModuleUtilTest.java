/*
 * Checks that GlovalModuleUtil's getAllModule fetches the widget table from a stubbed backend and
 * hands the answer to a BaseIF callback. load() issues the request and blocks until either
 * callback fills the shared one-slot result, which each test then casts to the module list or to
 * the VolleyEntity failure. tearDown stops the stub after each test.
 */
package com.dramerio.model.thridpart.module;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlovalModuleUtilTest {
    /**
     * The seed holds one widget with open "1" and one with open "0", so the success test can tell
     * that only open widgets are listed.
     */
    private final BackendStub stub = TestHost.backend("{\"tables\":{\"widgets\":["
            + "{\"widget_id\":\"10001\",\"widget\":\"事件\",\"widget_e_name\":\"Events\",\"open\":\"1\"},"
            + "{\"widget_id\":\"1000041\",\"widget\":\"巡检\",\"widget_e_name\":\"Inspection\",\"open\":\"0\"}]}}");
    /**
     * A one-element array lets the anonymous callback write into a final field; it holds either
     * the module list or the VolleyEntity.
     */
    private final Object[] result = {null};

    @After
    public void tearDown() {
        stub.stop();
    }

    private void load() {
        // Cleared first so the wait below can't be met by an earlier call's answer; the failure
        // test loads twice and relies on this.
        result[0] = null;
        GlovalModuleUtil.getInstance().getAllModule(new BaseIF<ArrayList<GlovalModuleUtil.ModuleBean>>() {
            @Override
            public void onSuccess(ArrayList<GlovalModuleUtil.ModuleBean> response) {
                result[0] = response;
            }

            @Override
            public void onFailed(VolleyEntity response) {
                result[0] = response;
            }
        });
        // Polls until either callback fires; load() can't tell success from failure, so callers
        // cast to what they expect.
        TestHost.until(() -> result[0] != null);
    }

    @Test
    public void listsTheOpenedModules() {
        load();
        ArrayList<GlovalModuleUtil.ModuleBean> modules = (ArrayList<GlovalModuleUtil.ModuleBean>) result[0];
        assertEquals(1, modules.size());
        assertEquals("Events", modules.get(0).widget_e_name);
        assertTrue(GlovalModuleUtil.isHasWidgetById("10001", modules));
        // "1000041" is in the seed but closed, so isHasWidgetById doesn't find it in the returned
        // list.
        assertFalse(GlovalModuleUtil.isHasWidgetById("1000041", modules));
    }

    @Test
    public void aRefusedOrFailedRequestGoesToOnFailed() {
        // Makes the next call to this path answer code "1" with message "no right", which must
        // reach onFailed through getMsg.
        stub.failNext("/base/widget/list", "1", "no right");
        load();
        assertEquals("no right", ((VolleyEntity) result[0]).getMsg());
        // With the stub stopped, the request gets no server at all and must still end in onFailed
        // rather than never answering.
        stub.stop();
        load();
        assertTrue(result[0] instanceof VolleyEntity);
    }
}
