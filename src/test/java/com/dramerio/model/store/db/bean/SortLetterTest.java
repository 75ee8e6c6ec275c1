/*
 * Checks the sort letter that CStoreList and CStoreArea derive from a name: the uppercase initial
 * of the first character's reading, or "#". store() also checks that paserSortLetter keeps the
 * letter it returns. Store names read 重 by the characters after it; areas take its first reading.
 */
package com.dramerio.model.store.db.bean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SortLetterTest {

    private static String store(String name) {
        CStoreList store = new CStoreList();
        store.setStoreName(name);
        String letter = store.paserSortLetter();
        assertEquals(letter, store.getSortLetter());
        return letter;
    }

    @Test
    public void storesSortByTheirNamesFirstLetter() {
        assertEquals("B", store("北京一店"));
        assertEquals("A", store("abc"));
        // A digit, blanks and null all give "#".
        assertEquals("#", store("7号店"));
        assertEquals("#", store("  "));
        assertEquals("#", store(null));
    }

    @Test
    public void polyphonicFirstCharactersOfStoresAreRead() {
        assertEquals("C", store("长安店"));
        assertEquals("C", store("重庆解放碑店"));
        assertEquals("Z", store("重要客户店"));
    }

    @Test
    public void areasUseTheFirstReadingWithoutCorrections() {
        assertEquals("Z", new CStoreArea("重庆").paserSortLetter());
        assertEquals("S", new CStoreArea("上海").paserSortLetter());
        assertEquals("#", new CStoreArea("").paserSortLetter());
    }
}
