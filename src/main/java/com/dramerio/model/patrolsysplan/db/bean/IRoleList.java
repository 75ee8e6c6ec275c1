package com.dramerio.model.patrolsysplan.db.bean;

/**
 * A role that patrol plans are sent to.
 */
public class IRoleList {
    public String role_id;
    public String role_name;
}
