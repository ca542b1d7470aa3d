package com.talvidor.postItem.video.event;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared entry to the default EventBus for the video screens. unregister is safe to call for a
 * subscriber that never registered.
 */
public class EventBusHelper {
    private static volatile EventBusHelper instance;

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        if (instance == null) {
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    public void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
