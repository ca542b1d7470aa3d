package com.talvidor.financechats.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets, loaded once per name. A font that cannot be loaded gives the
 * default typeface.
 */
public class TypefaceCache {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface loadTypeface(String name, Context context) {
        Typeface typeface = CACHE.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(name, typeface);
        }
        return typeface;
    }

    /**
     * The font loaded earlier under this name, or null (the default font) before it is loaded.
     */
    public static synchronized Typeface getCachedTypeface(String name) {
        return CACHE.get(name);
    }
}
