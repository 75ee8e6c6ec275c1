package com.dramerio.evaluation.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dramerio.TestHost;
import com.dramerio.evaluation.EvaluationSeed;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluationPostCreateStoreActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() {
        // Empty widgets and zero drafts are passed because only the stores table matters here.
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        Constant.allStoreList = null;
        // The callback is empty because only the side effect on Constant.allStoreList is needed.
        // The first and third tests read the adapter count at once, so the list must already be
        // there when the picker starts.
        AppMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, list -> { });
        TestHost.until(() -> Constant.allStoreList != null);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static EvaluationPostCreateStoreActivity start(Intent intent) {
        return Robolectric.buildActivity(EvaluationPostCreateStoreActivity.class, intent).setup().get();
    }

    @Test
    public void returnsThePickedStoresIdsAndNames() {
        // s2 arrives already picked and tapping row 0 adds s1. The result keeps the preselected s2
        // ahead of s1, joining both ids and both names with commas.
        EvaluationPostCreateStoreActivity a = start(new Intent().putExtra("isSupportMutilStore", true).putExtra("store_id", "s2"));
        ListView list = (ListView) a.findViewById(R.id.create_list);
        assertEquals(3, list.getAdapter().getCount());
        // The row is built through the adapter instead of being taken from the laid-out list.
        // Clicking it still toggles the pick, so the listener sits on the row view itself.
        list.getAdapter().getView(0, null, list).performClick();
        a.findViewById(R.id.createConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("s2,s1", shadowOf(a).getResultIntent().getStringExtra("store_id"));
        assertEquals("South,North", shadowOf(a).getResultIntent().getStringExtra("store_name"));
    }

    @Test
    public void loadsTheStoresWhenNoOtherPickerHasYet() {
        // This clears the list again after setUp filled it, so the picker has to fetch the stores
        // itself. That is why the test waits for three rows instead of counting at once.
        Constant.allStoreList = null;
        EvaluationPostCreateStoreActivity a = start(new Intent().putExtra("store_id", "s2"));
        ListView list = (ListView) a.findViewById(R.id.create_list);
        TestHost.until(() -> list.getAdapter().getCount() == 3);
        a.findViewById(R.id.createConfirm).performClick();
        // Without isSupportMutilStore, only the preselected s2 is returned, and its name comes
        // back too.
        assertEquals("South", shadowOf(a).getResultIntent().getStringExtra("store_name"));
    }

    @Test
    public void oneStoreModeSearchesAndInsistsOnAPick() {
        EvaluationPostCreateStoreActivity a = start(new Intent());
        ((SearchEditText) a.findViewById(R.id.etSearchKeyWord)).setText("Sou");
        ListView list = (ListView) a.findViewById(R.id.create_list);
        // Typing "Sou" filters the list down to South alone, so row 0 below is s2.
        assertEquals(1, list.getAdapter().getCount());
        a.findViewById(R.id.createConfirm).performClick();
        // Confirming with nothing picked shows the select_store toast and sets no result, so
        // getResultIntent stays null until a row is tapped.
        assertEquals(a.getString(R.string.select_store), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getResultIntent());
        list.getAdapter().getView(0, null, list).performClick();
        a.findViewById(R.id.createConfirm).performClick();
        assertEquals("s2", shadowOf(a).getResultIntent().getStringExtra("store_id"));
    }
}
