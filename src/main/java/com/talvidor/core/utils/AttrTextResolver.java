package com.talvidor.core.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.framework.baseui.activity.StringResourceManager;

/**
 * Looks up a server-side override for the text a layout sets on a view.
 */
public final class AttrTextResolver {

    private AttrTextResolver() {
    }

    /**
     * When android:text in attrs refers to a string resource and the server has an override for
     * that resource name, returns the override; otherwise null (the view keeps its own text).
     */
    public static String resolveText(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return null;
        }
        try {
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (resId == 0) {
                return null;
            }
            String name = context.getResources().getResourceEntryName(resId);
            return StringResourceManager.getInstance().getString(name);
        } catch (Exception e) {
            return null;
        }
    }
}
