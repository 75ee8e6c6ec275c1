/*
 * Wraps one capture time with its picture list and returns that time cut down to minutes or to the
 * day.
 */
package com.dramerio.model.patrolsysplan.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.List;

/**
 * The pictures taken at one time ("yyyy-MM-dd HH:mm:ss").
 */
public class IPlanPics {
    private String time;
    private List<IShotPicture> picList;

    public IPlanPics(String time, List<IShotPicture> picList) {
        this.time = time;
        this.picList = picList;
    }

    /**
     * Keeps the first 16 characters, turning "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd HH:mm"; a
     * shorter time is returned whole.
     */
    public String getTimeYMDHM() {
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    public String getTimeYMD() {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    public List<IShotPicture> getPicList() {
        return picList;
    }
}
