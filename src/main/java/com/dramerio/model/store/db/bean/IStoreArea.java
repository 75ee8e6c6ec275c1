/*
 * Describes one area row, with a getter and setter for each stored column. CStoreDatabase stores
 * getType as area_type, and stores paserSortLetter, rather than getSortLetter, as sort_letter.
 */
package com.dramerio.model.store.db.bean;

/**
 * A province, city or district (type 0, 1, 2) under its parent area.
 */
public interface IStoreArea {
    void setAreaId(String area_id);

    String getAreaId();

    void setParentAreaId(String parent_area_id);

    String getParentAreaId();

    void setAreaName(String area_name);

    String getAreaName();

    void setLevel(String level);

    String getLevel();

    void setLastUpTime(String last_uptime);

    String getLastUpTime();

    void setSortLetter(String sort_letter);

    String getSortLetter();

    String paserSortLetter();

    void setType(int type);

    int getType();
}
