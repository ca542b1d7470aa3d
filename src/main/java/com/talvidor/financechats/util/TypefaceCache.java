package com.talvidor.financechats.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Static cache keyed by asset path. Load failures are not stored, so a bad path is retried on
 * every call and returns null each time.
 */
public class TypefaceCache {
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(String path, Context context){
        Typeface tf = typefaceCache.get(path);
        if (tf == null){
            try {
                tf = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception e) {
                return null;
            }
            typefaceCache.put(path, tf);
        }
        return tf;
    }

    /**
     * This never loads. It returns null until loadTypeface has succeeded for the path.
     */
    public static Typeface getCachedTypeface(String path){
        return typefaceCache.get(path);
    }

}
