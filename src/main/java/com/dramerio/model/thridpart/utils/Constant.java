package com.dramerio.model.thridpart.utils;

import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.List;

/** Process-wide state shared between screens. */
public class Constant {
    /** Set when the home key was pressed; alarm popups are dropped while it is set. */
    public static boolean isPressHomeKey = false;
    /** Event type chosen in the event centre, read by the event count list. */
    public static String eventType;
    /** All stores of the account, as last loaded. */
    public static List<IStoreList> allStoreList;
    public static boolean isFloatPermissionChecked = false;
}
