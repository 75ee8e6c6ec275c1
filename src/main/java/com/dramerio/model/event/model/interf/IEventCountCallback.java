/*
 * Result of CEventManager.loadEventCount: the counts, or a failure message.
 */
package com.dramerio.model.event.model.interf;

public interface IEventCountCallback<T> {
    void onEventCountHTTPSuccess(T body);

    void onEventCountHTTPFailed(String msg);
}
