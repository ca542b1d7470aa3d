package com.talvidor.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache of serializable values in files under the app's cache folder, one folder per cache name.
 * A value may be given a lifetime in seconds; after it, the value reads as null and is deleted.
 */
public final class DiskCache {
    private static final String DEFAULT_NAME = "DiskCache";
    private static final Map<String, DiskCache> CACHES = new HashMap<>();

    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    /**
     * The cache of this name, created on first use.
     */
    public static DiskCache open(Context context, String name) {
        synchronized (CACHES) {
            DiskCache cache = CACHES.get(name);
            if (cache == null) {
                File dir = new File(context.getApplicationContext().getCacheDir(), name);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cache = new DiskCache(dir);
                CACHES.put(name, cache);
            }
            return cache;
        }
    }

    /**
     * The app's shared cache.
     */
    public static DiskCache getInstance(Context context) {
        return open(context, DEFAULT_NAME);
    }

    private File fileOf(String key) {
        return new File(dir, FileUtils.md5(key));
    }

    /**
     * Keeps value under key with no time limit.
     */
    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * Keeps value under key for lifetimeSeconds (no limit when not positive).
     */
    public synchronized void put(String key, Serializable value, int lifetimeSeconds) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        long expireAt = lifetimeSeconds > 0 ? System.currentTimeMillis() + lifetimeSeconds * 1000L : -1L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeLong(expireAt);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value under key, or null when there is none, it expired, or it cannot be read.
     */
    public synchronized Object getAsObject(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expireAt = in.readLong();
            if (expireAt > 0 && System.currentTimeMillis() > expireAt) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    /**
     * The text under key, or null when the value is missing or not text.
     */
    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean contains(String key) {
        return getAsObject(key) != null;
    }

    public synchronized void remove(String key) {
        if (key != null) {
            fileOf(key).delete();
        }
    }
}
