package com.dramerio.model.permission.http.bean;

import java.util.List;

/**
 * One home tab (module) of the navigation layout, with its sub items; order "0" is hidden.
 */
public class SortJsonEntity {
    public String name;
    public String tag;
    public String order;
    public String unit;
    public String relationWidget;
    public List<SortSubEntity> sub;

    public static class SortSubEntity {
        public String name;
        public String tag;
        public String order;
        public String unit;
        public List<String> relationWidget;
    }
}
