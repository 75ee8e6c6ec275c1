package com.dramerio.model.patrolsysplan.model.interf;

/**
 * Result of a property query on the plan database, on the main thread.
 */
public interface IPropertyListCallback<T> {
    void onPropertyListDBSuccess(T result);
}
