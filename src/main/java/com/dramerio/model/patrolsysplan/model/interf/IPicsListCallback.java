package com.dramerio.model.patrolsysplan.model.interf;

/**
 * Result of a pics query on the plan database, on the main thread.
 */
public interface IPicsListCallback<T> {
    void onPicsListDBSuccess(T result);
}
