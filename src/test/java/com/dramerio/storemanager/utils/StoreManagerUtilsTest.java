/*
 * Robolectric tests of StoreManagerUtils' static helpers: capped value text, lenient float
 * parsing, chart axis labels by period type and date range, and status text rewording. The
 * application context from RuntimeEnvironment supplies the string resources the helpers return and
 * the tests compare against.
 */
package com.dramerio.storemanager.utils;

import android.content.Context;

import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.storemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesAreCappedAndEmptyOnesAreZero() {
        // Empty input becomes "0", and 99999 passes through unchanged, while 100000 is replaced by
        // the storemanager_str_41 text.
        assertEquals("0", StoreManagerUtils.getCorrectValue("", context));
        assertEquals("99999", StoreManagerUtils.getCorrectValue("99999", context));
        assertEquals(context.getString(R.string.storemanager_str_41), StoreManagerUtils.getCorrectValue("100000", context));
        // Text that does not parse gives 0 rather than an exception.
        assertEquals(0f, StoreManagerUtils.strToFloat("x1"), 0f);
        assertEquals(2.5f, StoreManagerUtils.strToFloat("2.5"), 0f);
    }

    @Test
    public void axisFollowsThePeriodType() {
        // Type 0 gives 24 hourly labels, and type 2 gives 7 dates ending with today.
        String[] hours = StoreManagerUtils.getAxisValues(0, null, null);
        assertEquals("00:00", hours[0]);
        assertEquals("23:00", hours[23]);
        String[] week = StoreManagerUtils.getAxisValues(2, null, null);
        assertEquals(7, week.length);
        assertEquals(DateUtils.getInstance().createDateToYMD(), week[6]);
        // Type 5 needs a start date: an empty one gives null, as does the unknown type 9.
        assertNull(StoreManagerUtils.getAxisValues(5, "", "2024-01-02"));
        assertNull(StoreManagerUtils.getAxisValues(9, null, null));
        // Days are listed inclusively across a month end: 01-30 to 02-01 gives three labels.
        assertArrayEquals(new String[]{"2024-01-30", "2024-01-31", "2024-02-01"}, StoreManagerUtils.getAxisValues(5, "2024-01-30", "2024-02-01"));
        // The month form ignores the day part, so 2023-12-20 to 2024-02-01 spans three months;
        // type 1 gives null.
        assertArrayEquals(new String[]{"2023-12", "2024-01", "2024-02"}, StoreManagerUtils.getAxisValuesByMonth(5, "2023-12-20", "2024-02-01"));
        assertNull(StoreManagerUtils.getAxisValuesByMonth(1, null, null));
    }

    @Test
    public void statusTextsAreReworded() {
        String pending = context.getString(R.string.storemanager_str_39);
        String pay = context.getString(R.string.storemanager_str_40);
        // The pending text's first word is replaced by storemanager_str_36 and the rest kept,
        // while the pay text alone becomes the abnormal-payment text.
        assertEquals(context.getString(R.string.storemanager_str_36) + " " + pay,
                StoreManagerUtils.getCorrectStr(pending + " " + pay, context));
        assertEquals(context.getString(R.string.manager_str_abnormal_zhifu), StoreManagerUtils.getCorrectStr(pay, context));
        // A comma list of two ids splits into two entries.
        assertEquals(2, StoreManagerUtils.getStoreIds("s1,s2").size());
    }
}
