package com.dramerio.model.patrolsysplan.model.interf;

/**
 * Result of a plan query on the plan database, on the main thread.
 */
public interface IPlanListCallback<T> {
    void onPlanListDBSuccess(T result);
}
