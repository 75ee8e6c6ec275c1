/*
 * Result of CEventManager.refreshEventListV2: one page of rows, or a failure message.
 */
package com.dramerio.model.event.model.interf;

public interface IEventListCallback<T> {
    void onEventListHTTPSuccess(T body);

    void onEventListHTTPFailed(String msg);
}
