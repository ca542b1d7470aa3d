package com.talvidor.core.framework.baseui.activity;

import com.talvidor.core.utils.DensityUtils;

/**
 * Sizes of the side panel that screens slide in as on a landscape tablet.
 */
public class PadLayoutHelper {

    /** Width of the slide panel, in dp. */
    private static final int SLIDE_WIDTH_DP = 375;

    public static int getSlideWidth() {
        return DensityUtils.dpToPx(SLIDE_WIDTH_DP);
    }
}
