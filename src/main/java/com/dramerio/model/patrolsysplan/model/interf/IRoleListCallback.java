package com.dramerio.model.patrolsysplan.model.interf;

/**
 * Result of a role query on the plan database, on the main thread.
 */
public interface IRoleListCallback<T> {
    void onRoleListDBSuccess(T result);
}
