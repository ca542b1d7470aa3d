package com.talvidor.core.framework.baseui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * Turns a font name or asset path into a Typeface.
 */
public final class FontHelper {

    private FontHelper() {
    }

    /**
     * The font at the given asset path. A bare name without a folder is looked for under
     * "fonts/". Null when the name is empty or no such font can be loaded.
     */
    public static Typeface resolveTypeface(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        Typeface typeface = FontLoader.loadTypeface(path, context);
        if (typeface == null && !path.contains("/")) {
            typeface = FontLoader.loadTypeface("fonts/" + path, context);
        }
        return typeface;
    }

    /** Like resolveTypeface, but falls back to the default typeface instead of null. */
    public static Typeface getTypeface(Context context, String path) {
        Typeface typeface = resolveTypeface(context, path);
        return typeface == null ? Typeface.DEFAULT : typeface;
    }
}
