/*
 * Checks that the plan editor's notice text opens the store manager screen only once stores are
 * chosen. It also checks that this screen lists each store with its owner's name, account and
 * phone from the seed. Every started controller is kept in started, so tearDown can wind all of
 * them down before stopping the stub.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.model.figurewarming.FigureSeed;
import com.dramerio.model.figurewarming.R;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FigureStoreManagerActivityTest {
    private BackendStub stub;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        stub.stop();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static void openManagers(FigureSetDetailActivity a) {
        TextView info = (TextView) a.findViewById(R.id.tzts_info_tv);
        ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class)[0].onClick(info);
    }

    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds and binds a holder for the position by hand, so the row is read without laying
        // out the RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheManagersOfThePlansStores() {
        stub = TestHost.backend(FigureSeed.seed(0, 0));
        FigureSetDetailActivity plan = start(FigureSetDetailActivity.class, new Intent());
        openManagers(plan);
        // With no store chosen, the link starts nothing.
        assertNull(shadowOf(plan).getNextStartedActivity());
        plan = start(FigureSetDetailActivity.class, new Intent().putExtra("store_id", "s1,s2"));
        openManagers(plan);
        Intent managers = shadowOf(plan).getNextStartedActivity();
        assertEquals("s1,s2", managers.getStringExtra("store_id"));

        FigureStoreManagerActivity a = start(FigureStoreManagerActivity.class, managers);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.figure_store_manager_list);
        // Stores s1 and s2 give two rows.
        TestHost.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Alpha", row(list, 0, R.id.store_name));
        // Alpha's owner Li and account li01 are shown with two spaces between them.
        assertEquals("Li  li01", row(list, 0, R.id.manager_name));
        assertEquals("131", row(list, 0, R.id.manager_phone));
        // Beta has no owner name in the seed, so only the spacing and the account remain.
        assertEquals("  wu02", row(list, 1, R.id.manager_name));
    }
}
