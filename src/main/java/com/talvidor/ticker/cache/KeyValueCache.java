/*
 * Cache contract from string keys to values of type V, with lookup and store.
 */
package com.talvidor.ticker.cache;

public interface KeyValueCache<V> {
    V get(String str);

    boolean put(String str, V v);
}
