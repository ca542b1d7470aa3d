package com.talvidor.financechats.util;

import android.graphics.Color;

/**
 * Alpha blending of chart colours.
 */
public class ColorUtils {

    /**
     * The colour with its alpha set to ratio (0 to 1) of full opacity.
     */
    public static int withAlpha(float ratio, int color) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, ratio)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int applyAlpha(float ratio, int color) {
        return withAlpha(ratio, color);
    }

    /**
     * The colour faded in with an animation phase (0 transparent, 1 the colour's own alpha).
     */
    public static int getColorByPhase(float phase, int color) {
        float p = Math.max(0f, Math.min(1f, phase));
        return Color.argb(Math.round(Color.alpha(color) * p), Color.red(color), Color.green(color), Color.blue(color));
    }
}
