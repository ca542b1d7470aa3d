/*
 * Holds one shared set of ticker-row text-size tables, built once on first use. Each table is
 * indexed by the font size level and converts fixed dp values to pixels for this screen's density.
 */
package com.talvidor.core.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * The text sizes of ticker rows for each font size level the user can pick (0 small, 1 standard,
 * 2 large, 3 extra large), in pixels.
 */
public final class FontSchemeManager {
    private static volatile FontSchemeManager instance;

    /**
     * Each array has four entries, and the index is the font size level, so valid indexes run from
     * 0 to 3.
     */
    public final float[] symbolTextSizes;
    public final float[] nameTextSizes;
    public final float[] priceTextSizes;
    public final float[] smallTextSizes;
    public final float[] exchangeTextSizes;

    private FontSchemeManager() {
        symbolTextSizes = px(14, 15, 16, 18);
        nameTextSizes = px(11, 12, 13, 15);
        priceTextSizes = px(14, 15, 16, 18);
        smallTextSizes = px(10, 11, 12, 13);
        exchangeTextSizes = px(10, 11, 12, 13);
    }

    public static FontSchemeManager getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock once the
        // instance has been published.
        if (instance == null) {
            synchronized (FontSchemeManager.class) {
                if (instance == null) {
                    instance = new FontSchemeManager();
                }
            }
        }
        return instance;
    }

    private static float[] px(float... dps) {
        float[] sizes = new float[dps.length];
        for (int i = 0; i < dps.length; i++) {
            // Uses the system display metrics, so on a density of 2.0 the value 14 dp gives 28 px.
            // The arrays are filled once and never refreshed, so a later density change is not
            // picked up.
            sizes[i] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps[i], Resources.getSystem().getDisplayMetrics());
        }
        return sizes;
    }
}
