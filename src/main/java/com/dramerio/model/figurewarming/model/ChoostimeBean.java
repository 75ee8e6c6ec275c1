package com.dramerio.model.figurewarming.model;

import java.io.Serializable;

/**
 * A chosen time range: time is the option (0 today, 1 week, 2 month, 3 three months, 4 half a
 * year, 5 custom), start and end are yyyy-MM-dd.
 */
public class ChoostimeBean implements Serializable {
    private int time;
    private String startTime;
    private String endTime;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
