package com.talvidor.core.utils;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Applies text settings to text views.
 */
public final class TextStyleUtils {

    private TextStyleUtils() {
    }

    /**
     * Sets the text size in pixels.
     */
    public static void applyTextSize(TextView textView, float sizePx) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }
}
