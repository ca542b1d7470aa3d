/*
 * Adapts the BaseChartLayout calls for the scrolling mini chart to the one
 * ScrollTouchBatchGraphicView the constructor takes from the inflated layout. Chart info, full
 * renders, indicator changes and the touch state each pass straight to that view. Zoom, cross
 * steps and overlays go to the same view. The width and chart getters read the view's main chart,
 * and the width falls back to 0 while that chart or its viewport handler is absent. Nothing is
 * cached here, so the graphic view owns all chart state.
 */
package com.talvidor.financechats.chart.minichart.pad;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.R;
import com.talvidor.financechats.chart.BaseChartLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.List;

/**
 * Scrolling mini chart mode (6) of ChartContentLayout. Every chart operation is delegated to the
 * ScrollTouchBatchGraphicView it holds.
 */
public class ScrollMiniChartLayout extends BaseChartLayout<ChartViewModel, ChartData> {

    /**
     * Assigned once in the constructor and never replaced; every method relies on child 0 of the
     * inflated layout being this type, and any other child type fails the cast while the layout is
     * built.
     */
    private ScrollTouchBatchGraphicView touchGraphic;

    public ScrollMiniChartLayout(Context context) {
        this(context, null);
    }

    public ScrollMiniChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollMiniChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The graphic view comes from the layout: it builds its circle and cross layer in
        // onFinishInflate, which only an inflated view gets.
        touchGraphic = (ScrollTouchBatchGraphicView) getChildAt(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_scroll_mini_chart;
    }

    @Override
    public void setData(ChartData data) {
        touchGraphic.setChartInfo(data);
    }

    @Override
    public void bindData(ChartViewModel model, ChartConfig chartConfig) {
        // A render without a model or a config is dropped, so the chart keeps showing whatever it
        // drew last.
        if (model == null || chartConfig == null) {
            return;
        }
        touchGraphic.updateChart(model, chartConfig);
    }

    @Override
    public void applyIndexRange(ChartIndicator indicator, ChartViewModel model, ChartConfig chartConfig) {
        touchGraphic.setSingleData(indicator, model, chartConfig);
    }

    @Override
    public void applyCompareData(ChartIndicator indicator, ChartIndicator oldIndicator, ChartViewModel model, ChartConfig chartConfig) {
        touchGraphic.setRangeData(indicator, oldIndicator, model, chartConfig);
    }

    @Override
    public void setChartData(ChartState<ChartViewModel> chartState, List<ChartIndicator> indicators) {
        // The base class stores the state first; the graphic view only gets the indicators, model
        // and touch index for a non-null state, so a null state changes nothing in the graphic
        // view.
        super.setChartData(chartState, indicators);
        if (chartState != null) {
            touchGraphic.setListData(indicators, chartState.getModel(), chartState.getTouchIndex());
        }
    }

    /**
     * The only zoom the scrolling chart takes; the zoom ratio of ChartContentLayout lands here too.
     */
    @Override
    public void setZoom(Float itemsPerChart) {
        // The items-per-chart value is passed on unchanged, null included.
        touchGraphic.setOffset(itemsPerChart);
    }

    @Override
    public void refresh() {
        // Only the main chart is redrawn, and nothing happens before the graphic view has one.
        if (touchGraphic.getMainChart() != null) {
            touchGraphic.getMainChart().refreshChart();
        }
    }

    @Override
    public void reset() {
        touchGraphic.reset();
    }

    @Override
    public CrossViewState getTouchIndex() {
        return touchGraphic.getLongPressIndex();
    }

    @Override
    public int getChartWidth() {
        if (touchGraphic.getMainChartView() != null && touchGraphic.getMainChartView().getViewPortHandler() != null) {
            // The content width is a float and the cast truncates, e.g. 812.7 becomes 812.
            return (int) touchGraphic.getMainChartView().getViewPortHandler().contentWidth();
        }
        return 0;
    }

    /**
     * Clears the cross and its selection.
     */
    public void resetChart() {
        touchGraphic.resetCrossState();
    }

    public int getVisibleIndexCount(boolean next) {
        // The flag is inverted before stepCross, so next = true passes false; the count returned
        // is whatever stepCross returns.
        return touchGraphic.stepCross(!next);
    }

    public void addChartListener(ChartOverlay overlay) {
        touchGraphic.addOverlay(overlay);
    }

    public void removeChartListener(ChartOverlay overlay) {
        touchGraphic.removeOverlay(overlay);
    }

    public BaseCombinedChartView getChart() {
        // This is the same view whose viewport getChartWidth measures.
        return touchGraphic.getMainChartView();
    }
}
