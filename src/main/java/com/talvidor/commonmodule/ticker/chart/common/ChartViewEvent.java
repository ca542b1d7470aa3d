package com.talvidor.commonmodule.ticker.chart.common;

import android.view.View;

/**
 * Posted when the ticker page switches tab: the footer the tab shows under its chart, if any.
 * visible tells whether the tab has one.
 */
public class ChartViewEvent {
    public final View footerView;
    public final boolean visible;

    public ChartViewEvent(View footerView) {
        this.footerView = footerView;
        this.visible = footerView != null;
    }
}
