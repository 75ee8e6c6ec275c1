package com.dramerio.model.event.http;

public interface IEventHttpDao {
    /** Deletes the event; the answer is posted as a DelEventBean. */
    void requestDelEvent(String eventId);
}
