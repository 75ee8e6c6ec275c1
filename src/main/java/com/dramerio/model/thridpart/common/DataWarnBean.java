package com.dramerio.model.thridpart.common;

import java.io.Serializable;

/** The payload of a pushed data warning, as the alarm popup shows it. */
public class DataWarnBean implements Serializable {
    public String store_name;
    public String alarm_time;
    public String content;
}
