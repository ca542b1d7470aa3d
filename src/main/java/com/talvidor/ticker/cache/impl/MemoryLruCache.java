/*
 * Keeps string-keyed values in memory up to a total size that subclasses measure through sizeOf,
 * evicting least recently used entries first. put adds the new entry's size and subtracts any
 * replaced entry's size. It then trims from the least recently used end until the total fits
 * maxSize. All map and size access locks on this, and trimming takes the lock again for each
 * eviction.
 */
package com.talvidor.ticker.cache.impl;

import com.talvidor.ticker.cache.KeyValueCache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public abstract class MemoryLruCache<V> implements KeyValueCache<V> {
    // Access-ordered, so the first entry is the least recently used one
    private final LinkedHashMap<String, V> map;
    private final int maxSize;
    /**
     * Running sum of sizeOf over the stored entries.
     */
    private int size;

    public MemoryLruCache(int i) {
        if (i <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = i;
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    @Override
    public final V get(String str) {
        V v;
        Objects.requireNonNull(str, "key == null");
        synchronized (this) {
            // A get on an access-ordered map reorders entries, so even this read holds the lock.
            v = this.map.get(str);
        }
        return v;
    }

    @Override
    public final boolean put(String str, V v) {
        if (str == null || v == null) {
            throw new NullPointerException("key == null || value == null");
        }
        synchronized (this) {
            // Example: with maxSize 10, entries of sizes 4 and 5 total 9. Adding a new key of size
            // 3 gives 12, and trimming evicts the least recently used entry; if that is the size 4
            // one, the total drops to 8.
            this.size += sizeOf(str, v);
            V put = this.map.put(str, v);
            if (put != null) {
                this.size -= sizeOf(str, put);
            }
        }
        // An entry whose own size exceeds maxSize ends up evicted as well, leaving the cache
        // empty, while put still returns true.
        trimToSize(this.maxSize);
        return true;
    }

    /**
     * Must give the same result for an entry on put and on eviction, or size drifts and trimToSize
     * may throw.
     */
    public abstract int sizeOf(String str, V v);

    // Evicts least recently used entries until the total size fits into the given limit
    private void trimToSize(int i) {
        while (true) {
            synchronized (this) {
                if (this.size >= 0 && (!this.map.isEmpty() || this.size == 0)) {
                    if (this.size <= i || this.map.isEmpty()) {
                        break;
                    }
                    Map.Entry<String, V> next = this.map.entrySet().iterator().next();
                    if (next == null) {
                        break;
                    }
                    String key = next.getKey();
                    V value = next.getValue();
                    this.map.remove(key);
                    this.size -= sizeOf(key, value);
                } else {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }
            }
        }
    }

    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]", Integer.valueOf(this.maxSize));
    }
}
