package com.talvidor.commonmodule.ticker.chart.common.color;

import android.view.View;

/**
 * A chart tip to show over the ticker page: the tip view and where it goes (x, y in the page's
 * coordinates).
 */
public class TipsPlacement {
    public final View view;
    public final float x;
    public final float y;

    public TipsPlacement(View view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }
}
