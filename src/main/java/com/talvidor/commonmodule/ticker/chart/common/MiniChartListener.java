package com.talvidor.commonmodule.ticker.chart.common;

import android.widget.LinearLayout;

/**
 * What a mini chart needs from the page that hosts it: the page's bottom bar, where the chart's
 * pop-up panels are placed, and the answer to a region choice made from the chart's settings.
 */
public interface MiniChartListener {
    LinearLayout getBottomLayout();

    void onRegionSelected(int position, String regionId, String exchangeCode);
}
