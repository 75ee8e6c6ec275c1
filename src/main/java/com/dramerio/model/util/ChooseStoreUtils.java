/*
 * Holds two process-wide store lists in a lazily created singleton: the full list to choose from,
 * and the selection carried over from a previous page. The setters copy the given elements into
 * the held list, replacing its contents. getMaxChooseFaceStoreList caps the full list at
 * MaxChooseFaceStore entries.
 */
package com.dramerio.model.util;

import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;

import java.util.ArrayList;
import java.util.List;

public class ChooseStoreUtils {
    public static final int MaxChooseFaceStore = 10000;

    private List<CusStoreList> storelist = new ArrayList<CusStoreList>();
    private List<CusStoreList> prePageSelectList = new ArrayList<CusStoreList>();

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class ChooseStoreUtilHolder {
        private static final ChooseStoreUtils mgr = new ChooseStoreUtils();
    }

    public static ChooseStoreUtils getInstance() {
        return ChooseStoreUtilHolder.mgr;
    }

    public void setAllList(List<CusStoreList> list) {
        // Clears and copies, so later changes to the caller's list do not reach storelist.
        this.storelist.clear();
        this.storelist.addAll(list);
    }

    /**
     * With 1 to 10000 stores it returns storelist itself, so caller changes affect the held list.
     * With more, it returns a new list of the first 10000 in order; for example, 10001 stores
     * yield indexes 0 to 9999. With none, it returns a new empty list.
     */
    public List<CusStoreList> getMaxChooseFaceStoreList() {
        List<CusStoreList> list = new ArrayList<CusStoreList>();
        {
            if (null != this.storelist && this.storelist.size() > 0) {
                if (this.storelist.size() <= MaxChooseFaceStore) {
                    return this.storelist;
                } else {
                    for (int i = 0; i < MaxChooseFaceStore; ++i) {
                        list.add(this.storelist.get(i));
                    }
                }
            }
        }
        return list;
    }

    public void clearAllList() {
        this.storelist.clear();
    }

    public void setPreSelectStoreList(List<CusStoreList> list) {
        prePageSelectList.clear();
        prePageSelectList.addAll(list);
    }

    public List<CusStoreList> getAllPrePageSelectList() {
        // Returns the held list itself, not a copy.
        return prePageSelectList;
    }

    public void clearAllPrePageSelectList() {
        prePageSelectList.clear();
    }
}
