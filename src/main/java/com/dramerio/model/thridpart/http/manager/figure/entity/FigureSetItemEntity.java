package com.dramerio.model.thridpart.http.manager.figure.entity;

import java.io.Serializable;

/**
 * One anti-theft plan; its execute_time is a JSON array of TimeBean.
 */
public class FigureSetItemEntity implements Serializable {

    public static class TimeBean implements Serializable {
        public String s_tm;
        public String e_tm;
    }
}
