package com.dramerio.model.patrolsysplan.db.bean;

/**
 * A store property (a patrol point) that devices are grouped under.
 */
public class IPropertyList {
    public String property_id;
    public String property_name;
}
