/*
 * Starts ChooseDateActivity with preset index 2 and a custom nine-day range, then either taps a
 * preset or confirms the custom range. The result intent is decoded with getDateArray and its
 * index and date strings are compared. The Yesterday option is checked to appear only when
 * extra_show_lastday is set.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date picker returns what its callers read through getDateArray. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDateActivityTest {

    /**
     * Every test passes index 2 and the same custom dates; the second test relies on option 2
     * starting out selected and on the custom dates coming back unchanged.
     */
    private static ChooseDateActivity start(Intent intent) {
        return Robolectric.buildActivity(ChooseDateActivity.class, intent.putExtra("mIndex", 2)
                .putExtra("mDateStrStart", "2024-03-01").putExtra("mDateStrEnd", "2024-03-09")).setup().get();
    }

    /**
     * Collects the option views in layout order, so position 1 is where Yesterday sits when it is
     * enabled.
     */
    private static List<TextView> options(ChooseDateActivity a) {
        ViewGroup group = (ViewGroup) a.findViewById(R.id.choose_date_options);
        List<TextView> options = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) options.add((TextView) group.getChildAt(i));
        return options;
    }

    private static ChooseDateActivity.ChooseDateInfo result(ChooseDateActivity a) {
        ShadowActivity shadow = shadowOf(a);
        // The result code is checked before decoding, so a picker that closed without RESULT_OK
        // fails here rather than later inside getDateArray.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return ChooseDateActivity.getDateArray(shadow.getResultIntent());
    }

    @Test
    public void aPresetReturnsItsIndexAndDays() {
        ChooseDateActivity a = start(new Intent());
        TextView month = null;
        for (TextView option : options(a)) {
            assertFalse(option.getText().toString().equals("Yesterday"));
            if (option.getText().toString().equals("Last 30 days")) month = option;
        }
        month.performClick();
        ChooseDateActivity.ChooseDateInfo info = result(a);
        assertEquals(3, info.mIndex);
        // Last 30 days returns index 3 and spans from 29 days before today through today: 29
        // earlier days plus today make 30.
        assertEquals(DateUtils.getInstance().createDateToYMD(29), info.mDataStr);
        assertEquals(DateUtils.getInstance().createDateToYMD(), info.mDataStrEnd);
    }

    @Test
    public void theCustomRangeComesBackAsShownAndYesterdayOnlyWhenAsked() {
        ChooseDateActivity a = start(new Intent().putExtra("extra_show_lastday", true));
        assertTrue(options(a).get(1).getText().toString().equals("Yesterday"));
        assertTrue(options(a).get(2).isSelected());
        a.findViewById(R.id.choose_date_custom_ok).performClick();
        ChooseDateActivity.ChooseDateInfo info = result(a);
        // Index 5 marks the custom range, and the dates return exactly as they were passed in the
        // extras.
        assertEquals(5, info.mIndex);
        assertEquals("2024-03-01", info.mDataStr);
        assertEquals("2024-03-09", info.mDataStrEnd);
    }
}
