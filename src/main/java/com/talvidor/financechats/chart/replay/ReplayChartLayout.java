package com.talvidor.financechats.chart.replay;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.chart.minichart.BatchChartLayout;

/**
 * Replay mode (5) of ChartContentLayout: the bars played back so far (the whole body is
 * BatchChartLayout's).
 */
public class ReplayChartLayout extends BatchChartLayout {

    public ReplayChartLayout(Context context) {
        this(context, null);
    }

    public ReplayChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
