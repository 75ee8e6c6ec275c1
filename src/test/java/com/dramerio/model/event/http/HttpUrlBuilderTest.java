/*
 * Checks the URLs built by the HttpUrlBuilder singleton: the v2.1 event list and count URLs match
 * Common's, and the other builders carry the expected query parameters.
 */
package com.dramerio.model.event.http;

import com.dramerio.model.thridpart.http.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUrlBuilderTest {

    @Test
    public void buildsTheModulesUrls() {
        HttpUrlBuilder b = HttpUrlBuilder.getInstance();
        assertEquals(Common.eventList(), b.builderUrlEventListV2_1());
        assertEquals(Common.eventCount(), b.builderUrlEventCountV2_1());
        assertTrue(b.builderUrlEventList(1).contains("wait=1&token="));
        String mine = b.builderUrlEventList(2);
        // Type 2 puts mine=1 where type 1 sends wait=1.
        assertTrue(mine.contains("mine=1") && !mine.contains("wait="));
        // A blank store id must leave the store_id parameter out entirely.
        assertFalse(b.builderUrlEventStore(" ").contains("store_id"));
        assertTrue(b.builderUrlEventDetail("e7").contains("?event_id=e7&token="));
        assertTrue(b.builderUrlEventCreate().endsWith("&av=2"));
    }
}
