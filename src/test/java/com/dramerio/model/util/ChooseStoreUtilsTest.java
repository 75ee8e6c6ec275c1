/*
 * Tests ChooseStoreUtils, a shared singleton that holds the chosen stores and a separate
 * previous-page selection. Because one instance serves every test, tearDown clears both lists
 * after each test.
 */
package com.dramerio.model.util;

import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ChooseStoreUtilsTest {
    private final ChooseStoreUtils utils = ChooseStoreUtils.getInstance();

    @After
    public void tearDown() {
        utils.clearAllList();
        utils.clearAllPrePageSelectList();
    }

    private static List<CusStoreList> stores(int n) {
        List<CusStoreList> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new CusStoreList());
        return list;
    }

    @Test
    public void theChosenStoresAreHeldAsACopy() {
        List<CusStoreList> chosen = stores(3);
        utils.setAllList(chosen);
        // Clearing the caller's list afterwards must not shrink the held list, so setAllList keeps
        // its own copy.
        chosen.clear();
        assertEquals(3, utils.getMaxChooseFaceStoreList().size());
        // At or below the limit, the same list object is returned on every call.
        assertSame(utils.getMaxChooseFaceStoreList(), utils.getMaxChooseFaceStoreList());

        utils.setPreSelectStoreList(stores(2));
        assertEquals(2, utils.getAllPrePageSelectList().size());
        utils.clearAllPrePageSelectList();
        assertTrue(utils.getAllPrePageSelectList().isEmpty());
    }

    @Test
    public void moreThanTheLimitGivesTheFirstTenThousand() {
        // Five more stores than MaxChooseFaceStore allows.
        List<CusStoreList> chosen = stores(ChooseStoreUtils.MaxChooseFaceStore + 5);
        utils.setAllList(chosen);
        List<CusStoreList> max = utils.getMaxChooseFaceStoreList();
        assertEquals(ChooseStoreUtils.MaxChooseFaceStore, max.size());
        // Index 9999 is the last kept entry, and it is the caller's own object, not a copy.
        assertSame(chosen.get(9999), max.get(9999));
        // Over the limit, each call builds a new truncated list.
        assertNotSame(max, utils.getMaxChooseFaceStoreList());

        utils.clearAllList();
        assertTrue(utils.getMaxChooseFaceStoreList().isEmpty());
    }
}
