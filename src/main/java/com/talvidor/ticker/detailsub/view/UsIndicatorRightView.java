package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;

/**
 * The indicator column on the right of the full-screen chart, which the page shows only in the
 * classic chart model. The page gives it the ticker and the chart's control; what it lists is
 * not in the tree.
 */
public class UsIndicatorRightView extends LinearLayout {
    private TickerKey tickerKey;
    private ChartEventListener chartControl;

    public UsIndicatorRightView(Context context) {
        this(context, null);
    }

    public UsIndicatorRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindTicker(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    public void setChartControlInterFace(ChartEventListener chartControl) {
        this.chartControl = chartControl;
    }
}
