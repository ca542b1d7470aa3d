package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads font files from the app's assets once and keeps them.
 */
public class FontLoader {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * The font at assetPath, or null when it cannot be loaded (then it is tried again next time).
     */
    public static synchronized Typeface loadTypeface(String assetPath, Context context) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null && context != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                cache.put(assetPath, typeface);
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }
}
