package com.talvidor.financechats.sdk;

import android.content.res.ColorStateList;

/**
 * A text colour for selectable chips: one colour normally and another while selected.
 */
public class ColorSelector {
    private final int normalColor;
    private final int selectedColor;

    public ColorSelector(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    /**
     * The selected state comes first, so it wins over the normal colour.
     */
    public ColorStateList createColorStateList() {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor});
    }
}
