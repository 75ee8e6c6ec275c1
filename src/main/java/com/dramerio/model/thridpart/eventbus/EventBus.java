package com.dramerio.model.thridpart.eventbus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's event bus: greenrobot's EventBus, one default instance; subscribers name their
 * methods onEvent / onEventMainThread.
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Some subscribers also have callbacks whose names only begin with "onEvent" (such as
     * onEventListHTTPSuccess); the bus passes over those instead of refusing the subscriber.
     */
    @Override
    public void register(Object subscriber) {
        try {
            Field f = de.greenrobot.event.EventBus.class.getDeclaredField("subscriberMethodFinder");
            f.setAccessible(true);
            Object finder = f.get(this);
            Field skip = finder.getClass().getDeclaredField("skipMethodVerificationForClasses");
            skip.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Class<?>, Class<?>> classes = (Map<Class<?>, Class<?>>) skip.get(finder);
            for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
                classes.put(c, c);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.register(subscriber);
    }
}
