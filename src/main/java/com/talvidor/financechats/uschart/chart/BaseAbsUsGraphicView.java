package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.financechats.chart.BaseGraphicScrollView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.UsChartAdapter;
import com.talvidor.financechats.uschart.view.UsChartGroupView;
import com.talvidor.financechats.uschart.view.UsMainChartGroupView;
import com.talvidor.financechats.uschart.view.UsSubChartGroupView;

/**
 * Base of the full-screen (US) graphic view: a vertically scrolling view over the chart groups that
 * keeps the presenter's set-up (chartData, its touch callbacks and feature bits) and the model and
 * config of the last render. Over-scroll and over-fling are limited to the distances set.
 */
public abstract class BaseAbsUsGraphicView extends BaseGraphicScrollView<ClassicChartViewModel, ChartData> {
    protected ChartData chartData;
    // The presenter's touch callbacks (chartData.touchContext); null until bound.
    protected ChartTouchContext chartEvents;
    // The feature bits of chartData (ChartData.flags), handed on to the cross.
    protected int crossConfig;
    // The model and config of the last render.
    protected ClassicChartViewModel chartModel;
    protected ChartConfig quoteListener;
    // The index the cross is to be put back on (-1: none).
    protected int pendingCount = -1;
    protected float crossX;
    protected float crossY;
    // The key of the main series' value in the values handed to the select listener.
    protected String mainSeriesKey = "main";
    private int overScrollDistance;
    private int overFlingDistance;

    public BaseAbsUsGraphicView(Context context) {
        super(context);
    }

    public BaseAbsUsGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAbsUsGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(ChartData chartData) {
        setChartInfo(chartData);
        this.chartData = chartData;
        this.chartEvents = chartData.touchContext;
        this.crossConfig = chartData.flags;
    }

    /**
     * Keeps the model and config of a render.
     */
    protected void applyChartData(ClassicChartViewModel viewModel, ChartConfig config) {
        this.chartModel = viewModel;
        this.quoteListener = config;
        setCurrentData(viewModel, config);
    }

    public abstract UsChartAdapter getChartAdapter();

    /**
     * Whether the charts take touches (drag, zoom, highlight).
     */
    public void setInteractive(boolean enable) {
        for (UsChartGroupView group : getChartAdapter().getChartGroups()) {
            group.getChartView().setTouchEnabled(enable);
        }
    }

    /**
     * Shows or hides the sub charts under the main chart.
     */
    public void setSubVisible(boolean visible) {
        for (UsChartGroupView group : getChartAdapter().getChartGroups()) {
            if (group instanceof UsSubChartGroupView) {
                ((View) group.getParent()).setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Shows or hides the main chart's legend (hidden while the cross shows its values).
     */
    public void setMainVisible(boolean visible) {
        UsMainChartGroupView mainGroup = getChartAdapter().getMainChartGroup();
        if (mainGroup != null) {
            mainGroup.setIndicatorVisible(visible);
        }
    }

    /**
     * The bid/ask panel shown beside the chart; the cross leaves room for it.
     */
    public void setBidAskLayout(View bidAskLayout) {
        getChartAdapter().setBidAskLayout(bidAskLayout);
    }

    /**
     * Scrolls the chart list down by dy (to the sub chart just added).
     */
    public void scrollChart(int dy) {
        smoothScrollBy(0, dy);
    }

    /**
     * Empties the charts and forgets the last render.
     */
    public void clearAll() {
        getChartAdapter().clearCharts();
        chartModel = null;
        pendingCount = -1;
    }

    public void setOverScrollDistance(int overScrollDistance) {
        this.overScrollDistance = overScrollDistance;
    }

    public void setOverFlingDistance(int overFlingDistance) {
        this.overFlingDistance = overFlingDistance;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A drag may pull past the content by the over-scroll distance, a fling by the over-fling one.
        int overY = isTouchEvent ? overScrollDistance : overFlingDistance;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overY, isTouchEvent);
    }
}
