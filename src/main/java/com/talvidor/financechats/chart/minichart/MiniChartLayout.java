package com.talvidor.financechats.chart.minichart;

import android.content.Context;
import android.util.AttributeSet;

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
 * Mini chart mode (2 and 7) of ChartContentLayout. Every chart operation is delegated to the
 * TouchBatchGraphicView it holds.
 */
public class MiniChartLayout extends BaseChartLayout<ChartViewModel, ChartData> {

    private TouchBatchGraphicView touchGraphic;

    public MiniChartLayout(Context context) {
        this(context, null);
    }

    public MiniChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The graphic view is added here, so getLayoutId below returns 0.
        touchGraphic = new TouchBatchGraphicView(context);
        addView(touchGraphic, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setData(ChartData data) {
        touchGraphic.setChartInfo(data);
    }

    @Override
    public void bindData(ChartViewModel model, ChartConfig chartConfig) {
        if (model == null || chartConfig == null) {
            return;
        }
        touchGraphic.updateChart(model, chartConfig);
    }

    @Override
    public void applyIndexRange(ChartIndicator indicator, ChartViewModel model, ChartConfig chartConfig) {
        touchGraphic.updateIndicatorData(indicator, model, chartConfig);
    }

    @Override
    public void applyCompareData(ChartIndicator indicator, ChartIndicator oldIndicator, ChartViewModel model, ChartConfig chartConfig) {
        touchGraphic.updateIndicatorPair(indicator, oldIndicator, model, chartConfig);
    }

    @Override
    public void setChartData(ChartState<ChartViewModel> chartState, List<ChartIndicator> indicators) {
        super.setChartData(chartState, indicators);
        if (chartState != null) {
            touchGraphic.updateIndicatorList(indicators, chartState.getModel(), chartState.getTouchIndex());
        }
    }

    /**
     * The scale is reset once at the next render (null or 0 keeps the default).
     */
    @Override
    public void setZoom(Float itemsPerChart) {
        touchGraphic.setScaleMidX(itemsPerChart);
    }

    public void setZoom(float scale) {
        touchGraphic.setGroupScale(scale);
    }

    @Override
    public void refresh() {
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
            return (int) touchGraphic.getMainChartView().getViewPortHandler().contentWidth();
        }
        return 0;
    }

    /**
     * Clears the cross and its selection.
     */
    public void resetChart() {
        touchGraphic.resetCrossSelection();
    }

    /**
     * Moves the pinned cross one candle; see TouchBatchGraphicView.stepCross for the result.
     */
    public int getVisibleIndexCount(boolean next) {
        return touchGraphic.stepCross(!next);
    }

    public void addChartListener(ChartOverlay overlay) {
        touchGraphic.addOverlay(overlay);
    }

    public void removeChartListener(ChartOverlay overlay) {
        touchGraphic.removeOverlay(overlay);
    }

    public BaseCombinedChartView getChart() {
        return touchGraphic.getMainChartView();
    }
}
