/*
 * Singleton that maps image UUIDs to saved image paths. clearCache deletes every cached file
 * through ImageSaver and then empties the map.
 */
package com.talvidor.commonmodule.comment;

import com.talvidor.commonmodule.share.image.ImageSaver;

import java.util.HashMap;

public class TempFileCache {
    private static final TempFileCache instance = new TempFileCache();

    public static TempFileCache getInstance() {
        return instance;
    }

    private TempFileCache() {
    }

    /**
     * Static, so every caller shares this single map.
     */
    private static HashMap<String, String> cache = new HashMap<>();

    public String getValue(String imageUUID) {
        return cache.get(imageUUID);
    }

    public boolean hasKey(String imageUUID) {
        return cache.containsKey(imageUUID);
    }

    public void clearCache() {
        // Each stored path is deleted before the map is cleared, so no entry outlives its file's
        // deletion attempt.
        for (String imageUUID: cache.keySet()) {
            String imageUrl = cache.get(imageUUID);
            ImageSaver.delete(imageUrl);
        }
        cache.clear();
    }
}
