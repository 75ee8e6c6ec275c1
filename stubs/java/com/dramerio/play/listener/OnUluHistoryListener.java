package com.dramerio.play.listener;

/** Stand-in for the video player SDK (a renderer fed by devices): a device's recorded ranges, UTC seconds. */
public interface OnUluHistoryListener {
    void OnHistoryList(String callid, int dataType, int historyType, int listSize, int[] start, int[] end);
}
