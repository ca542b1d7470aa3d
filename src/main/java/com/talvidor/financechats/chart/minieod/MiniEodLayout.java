package com.talvidor.financechats.chart.minieod;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.chart.minichart.BatchChartLayout;

/**
 * Mini EOD mode (3) of ChartContentLayout: the end-of-day chart (the whole body is
 * BatchChartLayout's).
 */
public class MiniEodLayout extends BatchChartLayout {

    public MiniEodLayout(Context context) {
        this(context, null);
    }

    public MiniEodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniEodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
