package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import java.io.Serializable;

/** A store as the add/edit store screen edits it; area codes are "0" when none is set. */
public class AnyanStoreInfo implements Serializable {
    public String store_id;
    public String store;
    public String store_phone;
    public String prov;
    public String city;
    public String area;
    public String addr;
}
