package com.dramerio.model.event.utils;

/**
 * The "type" values of the event list and count queries.
 */
public class Constant {
    /** every event the user can see */
    public static final String EVENT_TYPE_VISIBLE = "visible";
    /** events the user created */
    public static final String EVENT_TYPE_CREATE = "create";
    /** events waiting for the user to handle */
    public static final String EVENT_TYPE_WAITING = "waiting";
    /** destroyed events */
    public static final String EVENT_TYPE_DESTROYED = "destroyed";
}
