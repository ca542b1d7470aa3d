package com.talvidor.commonmodule.ticker.chart.common;

import android.widget.LinearLayout;

/**
 * What a mini chart needs from the page that hosts it: the page's pop layout (its bottom bar),
 * where the chart's pop-up panels are placed and which the page's menus hide, and the opening of
 * the chart settings for a type, region id and exchange code.
 */
public interface MiniChartListener {
    LinearLayout getBottomLayout();

    void onRegionSelected(int position, String regionId, String exchangeCode);
}
