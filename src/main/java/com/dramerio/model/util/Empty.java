/*
 * Keeps one lazily created instance behind a synchronized getter, and its isEmpty treats a null
 * collection the same as one with no elements.
 */
package com.dramerio.model.util;

import java.util.Collection;

/** Emptiness checks. */
public class Empty {
    private static Empty instance;

    public static synchronized Empty getInstance() {
        if (instance == null) {
            instance = new Empty();
        }
        return instance;
    }

    /** True for null or no elements. */
    public boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
