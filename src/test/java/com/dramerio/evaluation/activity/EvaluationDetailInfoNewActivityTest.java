package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.dramerio.evaluation.view.CustomLayout;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.ActivityRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluationDetailInfoNewActivityTest {

    /**
     * Passes id e1 and the given type under the ActivityRoute.TYPE_KP_MANAGE key. setup() runs
     * create, start and resume, so the views can be read at once.
     */
    private static EvaluationDetailInfoNewActivity start(int type) {
        Intent intent = new Intent().putExtra("id", "e1").putExtra(ActivityRoute.TYPE_KP_MANAGE, type);
        return Robolectric.buildActivity(EvaluationDetailInfoNewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFourTabsAndTheRows() {
        EvaluationDetailInfoNewActivity a = start(ActivityRoute.TYPE_TYPE_KP_MANAGE_EVALUATION);
        assertEquals(a.getString(R.string.evaluation_xdt_150), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        // Only the end of the fourth custom row's first child is checked: the ",icon" marker
        // followed by the escaped label text.
        CustomLayout row = (CustomLayout) a.findViewById(R.id.customlayout4);
        assertTrue(((TextView) row.getChildAt(0)).getText().toString().endsWith(",icon\u5168\u90e8\u663e\u793a"));
    }

    @Test
    public void aSelfCheckDetailHasItsOwnTitle() {
        EvaluationDetailInfoNewActivity a = start(ActivityRoute.TYPE_TYPE_KP_MANAGE_INSPECT);
        // The self-check type switches the title from evaluation_xdt_150 to evaluation_xdt_151.
        assertEquals(a.getString(R.string.evaluation_xdt_151), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }
}
