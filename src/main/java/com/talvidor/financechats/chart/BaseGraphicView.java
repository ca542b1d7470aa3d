/*
 * Non-scrolling frame base for chart views that holds chart info, its visible window, the current
 * data with its touch config, and the shared ChartSettings instance for subclasses. initView runs
 * in the three-argument constructor, which the other constructors reach, so settings are read once
 * at construction.
 */
package com.talvidor.financechats.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.v3.chart.ChartInfo;

public class BaseGraphicView<D, T extends ChartInfo> extends FrameLayout {
    protected T chartInfo;
    protected int visibleStart;
    protected int visibleCount = 0;
    protected ChartConfig touchIndex;
    protected D currentData;
    protected ChartSettings chartConfig;

    public BaseGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    public BaseGraphicView(Context context) {
        this(context, null);
    }

    public BaseGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView() {
        chartConfig = ChartSettings.getInstance();
        // Nested scrolling is switched off only when the setting disables it; otherwise the view
        // keeps its framework default.
        if (!ChartSettings.getInstance().isNestedScrollEnabled()) {
            setNestedScrollingEnabled(false);
        }
    }

    public void setChartInfo(T chartInfo) {
        this.chartInfo = chartInfo;
        // visibleStart and visibleCount mirror chartInfo only at this call, since ints are copied.
        // A null chartInfo throws, and visibleCount stays 0 until the first call.
        visibleCount = chartInfo.visibleCount;
        visibleStart = chartInfo.visibleStart;
    }

    protected void setCurrentData(D indexData, ChartConfig touchIndex) {
        this.currentData = indexData;
        this.touchIndex = touchIndex;
    }

    public D getCurrentData() {
        return currentData;
    }
}
