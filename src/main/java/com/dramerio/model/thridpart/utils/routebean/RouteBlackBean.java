package com.dramerio.model.thridpart.utils.routebean;

import java.io.Serializable;

/** The payload of a pushed blacklist, face-mask or key-person alarm, as the alarm popup shows it. */
public class RouteBlackBean implements Serializable {
    public String store_name;
    public String alarm_time;
    public String content;
}
