/*
 * Each instance is one event: a sender, a method name and optional data. Subscribers live in one
 * static list shared by the whole process and guarded by the class lock. post copies that list,
 * then for each subscriber other than the sender looks up a public method of the event's name by
 * reflection and calls it.
 */
package com.talvidor.library.trade.framework.event;

import com.talvidor.networkapi.logging.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The trade screens' small event bus. An event names a method: post() calls that public method on
 * every registered subscriber except the one that sent it, with no argument or with the event's
 * data when the method takes one.
 */
public class EventBus {

    private static final String TAG = "TradeEventBus";

    /**
     * Read and written only under the EventBus.class lock, by the synchronized static methods and
     * the copy in post.
     */
    private static final List<Object> subscribers = new ArrayList<>();

    private final Object source;
    private final String name;
    private final Object data;

    public EventBus(Object source, String name, Object data) {
        this.source = source;
        this.name = name;
        this.data = data;
    }

    public Object getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public static synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static synchronized void clearAll() {
        subscribers.clear();
    }

    public static void post(EventBus event) {
        if (event == null || event.name == null) {
            return;
        }
        List<Object> targets;
        synchronized (EventBus.class) {
            // Dispatch runs on a copy, outside the lock. Because of that, a subscriber can
            // register or unregister while being called without disturbing this loop, and those
            // changes take effect from the next post.
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            // Compared by identity. A null source, as TradeEventNotifier sends, skips no
            // subscriber.
            if (subscriber == event.source) {
                continue;
            }
            Method method = findMethod(subscriber.getClass(), event.name, event.data);
            if (method == null) {
                continue;
            }
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(subscriber);
                } else {
                    method.invoke(subscriber, event.data);
                }
            } catch (Exception e) {
                // Reflection wraps a subscriber's own exception in InvocationTargetException. It
                // is logged here, and delivery goes on to the remaining subscribers.
                Logger2.error(TAG, "post " + event.name + " to " + subscriber.getClass().getSimpleName() + " failed", e);
            }
        }
    }

    private static Method findMethod(Class<?> type, String name, Object data) {
        // getMethods lists public methods, inherited ones included, in no fixed order, and the
        // first match wins. A no-argument method matches whatever the data is. A one-argument
        // method matches only non-null data of its parameter type: with data "x", a method
        // foo(Integer) is skipped.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length == 0) {
                return method;
            }
            if (params.length == 1 && data != null && params[0].isInstance(data)) {
                return method;
            }
        }
        return null;
    }
}
