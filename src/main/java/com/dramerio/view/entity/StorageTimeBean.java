package com.dramerio.view.entity;

/**
 * One time range of a TF card storage plan: a weekday (1 Monday .. 7 Sunday) and its start and end.
 */
public class StorageTimeBean {
    public int week;
    public String startTime;
    public String endTime;
    public boolean isSelect;
}
