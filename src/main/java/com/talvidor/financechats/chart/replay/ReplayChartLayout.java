package com.talvidor.financechats.chart.replay;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.chart.BaseChartLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.minichart.TouchBatchGraphicView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;

import java.util.List;

/**
 * Replay mode (5) of ChartContentLayout: the bars played back so far, drawn by a
 * TouchBatchGraphicView.
 */
public class ReplayChartLayout extends BaseChartLayout<ChartViewModel, ChartData> {

    private TouchBatchGraphicView touchGraphic;

    public ReplayChartLayout(Context context) {
        this(context, null);
    }

    public ReplayChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    public void setZoom(Float itemsPerChart) {
        touchGraphic.setScaleMidX(itemsPerChart);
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
}
