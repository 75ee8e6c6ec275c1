/*
 * Checks `getWeeksByYear`, which returns each week as a `{from, to}` pair of `yyyy-MM-dd` strings.
 * Both cases cover the week-crossing rule at each end of the year.
 */
package com.dramerio.model.passengeranalyzer.utils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Week numbers: week 1 holds January 4th, weeks run Monday to Sunday and may cross the year. */
public class AnaDateUtilsTest {
    @Test
    public void weeksOfAYearStartingOnThursday() {
        List<String[]> weeks = AnaDateUtils.getWeeksByYear(2026);
        // 2026 starts on a Thursday, so it has 53 weeks: the first begins on 2025-12-29 and the
        // last ends on 2027-01-03.
        assertEquals(53, weeks.size());
        assertArrayEquals(new String[]{"2025-12-29", "2026-01-04"}, weeks.get(0));
        assertArrayEquals(new String[]{"2026-12-28", "2027-01-03"}, weeks.get(52));
    }

    @Test
    public void weeksOfAYearStartingOnFriday() {
        List<String[]> weeks = AnaDateUtils.getWeeksByYear(2021);
        assertEquals(52, weeks.size());
        // In 2021, January 1–3 fall before the week holding January 4th, so week 1 starts on the
        // 4th and there are 52 weeks.
        assertArrayEquals(new String[]{"2021-01-04", "2021-01-10"}, weeks.get(0));
        assertArrayEquals(new String[]{"2021-12-27", "2022-01-02"}, weeks.get(51));
    }
}
