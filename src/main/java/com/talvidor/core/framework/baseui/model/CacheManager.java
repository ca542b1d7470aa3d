/*
 * Keeps strings as UTF-8 files in a "model_cache" folder under the app's files directory, one file
 * for each key, through one shared instance. put writes a value, and a null value deletes the key
 * instead. get reads the whole file back as text, and the typed get parses that text as JSON.
 * remove and clear delete files. put, get, remove and clear are synchronized on the instance, so
 * one call's file work does not interleave with another's.
 */
package com.talvidor.core.framework.baseui.model;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text cache on disk, one file a key (under the app's files folder), for responses and settings
 * that should survive a restart.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    private File dir() {
        // dir() runs on every access, so the folder is created again if it was deleted.
        File dir = new File(BaseApplication.instance.getFilesDir(), "model_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File file(String key) {
        // Keys may hold any characters; the file name is derived from the key's hash and length.
        return new File(dir(), Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public synchronized void put(String key, String value) {
        if (key == null) {
            return;
        }
        // Storing null deletes the file, so a later get returns null rather than stale text.
        if (value == null) {
            remove(key);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger2.error(TAG, "put failed: " + key + " " + e);
        }
    }

    /**
     * The cached text, or null when there is none.
     */
    public synchronized String get(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length, and read may fill it in several pieces. If
            // the stream ends early, only the bytes read are decoded.
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger2.error(TAG, "get failed: " + key + " " + e);
            return null;
        }
    }

    /**
     * The cached JSON parsed as clazz, or null.
     */
    public <T> T get(String key, Class<T> clazz) {
        String json = get(key);
        // Empty text and text that fails to parse both come back as null.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        if (key != null) {
            file(key).delete();
        }
    }

    public synchronized void clear() {
        // listFiles returns null when the folder cannot be listed, and then nothing is deleted.
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
