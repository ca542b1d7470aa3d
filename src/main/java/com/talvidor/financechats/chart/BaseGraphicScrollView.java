/*
 * Scrollable base for chart views that keeps the current chart info, its visible window, the
 * latest data with its touch config, and the shared ChartSettings instance for subclasses to read.
 * initView runs in the three-argument constructor, which the other two constructors reach, so the
 * settings are in place before any setter is called.
 */
package com.talvidor.financechats.chart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.v3.chart.ChartInfo;

public class BaseGraphicScrollView<D, T extends ChartInfo> extends NestedScrollView {
    protected T chartInfo;
    protected int visibleStart;
    protected int visibleCount = 0;
    protected ChartConfig touchIndex;
    protected D currentData;
    protected ChartSettings chartConfig;

    public BaseGraphicScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    public BaseGraphicScrollView(Context context) {
        this(context, null);
    }

    public BaseGraphicScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView() {
        chartConfig = ChartSettings.getInstance();
        // Fill viewport stretches a child shorter than the view to the scroll view's full height.
        setFillViewport(true);
        setScrollContainer(true);
    }

    public void setChartInfo(T chartInfo) {
        this.chartInfo = chartInfo;
        // The window is copied out of chartInfo as plain ints, so later changes to chartInfo are
        // not seen until this is called again. A null argument throws here, and visibleCount stays
        // 0 until the first call.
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
