/*
 * Covers the receiver picker screen, which loads users from /tuogang/receiver/all. The first test
 * preselects a user from intent extras, filters by keyword, keeps ticks across filter changes, and
 * returns the joined ids and names on confirm. The second test checks that an answer delayed until
 * the screen is stopped still fills the list. The third checks that a failed answer shows the
 * no-data view and that confirm then returns empty ids.
 */
package com.dramerio.model.leavepost.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetAllReceivePeopleActivityTest {
    /**
     * Three users: both Alice and Alina match "Ali", while Bob does not.
     */
    private static final String SEED = "{\"tables\":{\"users\":[{\"user_id\":\"u1\",\"real_name\":\"Alice\",\"user_name\":\"alice\"},"
            + "{\"user_id\":\"u2\",\"real_name\":\"Bob\",\"user_name\":\"bob\"},{\"user_id\":\"u3\",\"real_name\":\"Alina\",\"user_name\":\"alina\"}]}}";
    private BackendStub stub;
    private ActivityController<GetAllReceivePeopleActivity> controller;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        stub = TestHost.backend(SEED);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private GetAllReceivePeopleActivity start(Intent intent) {
        controller = Robolectric.buildActivity(GetAllReceivePeopleActivity.class, intent).setup();
        return controller.get();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void receiversAreSearchedAndPicked() {
        // The extras preselect u2, so row 1, Bob, starts ticked.
        GetAllReceivePeopleActivity a = start(new Intent().putExtra("people_ids", "u2").putExtra("people_name", "Bob"));
        ListView list = (ListView) a.findViewById(R.id.listview);
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_choose)).isChecked());

        ((EditText) a.findViewById(R.id.set_store_search)).setText("Ali");
        assertEquals(2, list.getAdapter().getCount());
        // The filtered list holds Alice and Alina, so position 1 is Alina.
        assertEquals("Alina", name(list, 1));
        // Ticks Alina (u3) while filtered; after the filter is cleared, her row 2 stays ticked.
        row(list, 1).performClick();
        ((EditText) a.findViewById(R.id.set_store_search)).setText("");
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.cb_choose)).isChecked());

        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("u2,u3", result.getStringExtra("people_ids"));
        // Bob comes from the preselect extra, while Alina's name is returned as her user_name
        // "alina", not her real_name.
        assertEquals("Bob,alina", result.getStringExtra("people_name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aListThatArrivesWhileTheScreenIsStoppedIsShown() {
        // Holds back the next answer so it arrives after the screen has been paused and stopped.
        stub.delayNext("/tuogang/receiver/all", 300);
        GetAllReceivePeopleActivity a = start(new Intent());
        controller.pause().stop();
        ListView list = (ListView) a.findViewById(R.id.listview);
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Restarting and resuming returns the activity to the resumed state that tearDown's pause,
        // stop and destroy sequence starts from.
        controller.restart().resume();
    }

    @Test
    public void aFailedAnswerShowsTheNoDataViewAndConfirmReturnsNothing() {
        // Makes the next receiver request fail with code "1".
        stub.failNext("/tuogang/receiver/all", "1", "no rights");
        GetAllReceivePeopleActivity a = start(new Intent());
        View empty = a.findViewById(R.id.nav_noavailableview);
        TestHost.until(() -> empty.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_confirm).performClick();
        // With no list loaded, confirm returns an empty string for people_ids rather than leaving
        // it out.
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra("people_ids"));
    }
}
