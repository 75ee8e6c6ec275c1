/*
 * Read-only view of event counts, implemented by EventCountEntity.Data.
 */
package com.dramerio.model.event.db.bean;

public interface IEventCount {
    int getAll();

    int getMy();

    int getWait();

    int getDestroy();
}
