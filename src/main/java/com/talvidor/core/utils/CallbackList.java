package com.talvidor.core.utils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of callbacks that may be added and removed while they are being notified. A callback is
 * held once however often it is added.
 *
 * @param <T> the callback type
 */
public class CallbackList<T> implements Iterable<T> {

    public interface CallbackListener<T> {
        void onNotify(T callback);
    }

    private final CopyOnWriteArrayList<T> callbacks = new CopyOnWriteArrayList<>();

    public void add(T callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void remove(T callback) {
        callbacks.remove(callback);
    }

    public int size() {
        return callbacks.size();
    }

    public boolean isEmpty() {
        return callbacks.isEmpty();
    }

    /**
     * Hands every callback, in the order they were added, to listener.
     */
    public void dispatch(CallbackListener<T> listener) {
        if (listener == null) {
            return;
        }
        for (T callback : callbacks) {
            listener.onNotify(callback);
        }
    }

    public void notifyListeners(CallbackListener<T> listener) {
        dispatch(listener);
    }

    @Override
    public Iterator<T> iterator() {
        return callbacks.iterator();
    }
}
