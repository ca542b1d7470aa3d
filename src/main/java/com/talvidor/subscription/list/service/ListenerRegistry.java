/*
 * Keeps SubscriptionChangeListener registrations in a CallbackList. On notifyListeners, one
 * onSubscriptionChanged call per listener is posted through ThreadUtils, so each call runs as its
 * own posted task rather than inside the dispatch loop.
 */
package com.talvidor.subscription.list.service;

import com.talvidor.core.framework.service.services.subscription.SubscriptionChangeListener;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.CallbackList;

/**
 * Handles listener registration and notification
 */
public final class ListenerRegistry {

    private final CallbackList<SubscriptionChangeListener> listeners =
            new CallbackList<>();

    /**
     * Add a listener
     */
    public void addListener(SubscriptionChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener
     */
    public void removeListener(SubscriptionChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify all registered listeners
     */
    public void notifyListeners() {
        listeners.dispatch(listener -> {
            postNotify(listener);
        });
    }

    /**
     * Post notification through ThreadUtils
     */
    private static void postNotify(SubscriptionChangeListener listener) {
        ThreadUtils.post(() -> {
            notifyListener(listener);
        });
    }

    /**
     * Actually call the listener's update method
     */
    private static void notifyListener(SubscriptionChangeListener listener) {
        // A null entry handed out by the dispatch is skipped.
        if (listener != null) {
            listener.onSubscriptionChanged();
        }
    }
}
