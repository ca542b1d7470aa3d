package com.talvidor.portfoliosmodule.holding.helper;

import android.content.Context;
import android.content.res.ColorStateList;

import com.talvidor.core.utils.ThemeUtils;

/**
 * Colours shared by the holding forms.
 */
public final class PaintingLineStore {

    private PaintingLineStore() {
    }

    /**
     * Tint of the buy/sell and deposit/withdraw radio buttons: the theme's accent when checked,
     * the tertiary text colour otherwise.
     */
    public static ColorStateList getTintList(Context context) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006),
                ThemeUtils.getTextColorTertiary()
        };
        return new ColorStateList(states, colors);
    }
}
