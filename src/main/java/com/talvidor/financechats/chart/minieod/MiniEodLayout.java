package com.talvidor.financechats.chart.minieod;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.financechats.chart.BaseChartLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.minichart.BatchGraphicView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;

import java.util.List;

/**
 * Mini EOD mode (3) of ChartContentLayout: the end-of-day chart, drawn by a BatchGraphicView
 * without the cross and scrolling of the touch views.
 */
public class MiniEodLayout extends BaseChartLayout<ChartViewModel, ChartData> {

    private BatchGraphicView graphicView;

    public MiniEodLayout(Context context) {
        this(context, null);
    }

    public MiniEodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniEodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The graphic view is added here, so getLayoutId below returns 0.
        graphicView = new BatchGraphicView(context);
        addView(graphicView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setData(ChartData data) {
        graphicView.setChartInfo(data);
    }

    @Override
    public void bindData(ChartViewModel model, ChartConfig chartConfig) {
        if (model == null || chartConfig == null) {
            return;
        }
        graphicView.setCurrentData(model, chartConfig);
    }

    @Override
    public void applyIndexRange(ChartIndicator indicator, ChartViewModel model, ChartConfig chartConfig) {
        graphicView.updateIndicatorData(indicator, model, chartConfig);
    }

    @Override
    public void setChartData(ChartState<ChartViewModel> chartState, List<ChartIndicator> indicators) {
        super.setChartData(chartState, indicators);
        if (chartState != null) {
            graphicView.updateIndicatorList(indicators, chartState.getModel(), chartState.getTouchIndex());
        }
    }

    @Override
    public void setZoom(Float itemsPerChart) {
        graphicView.setScaleMidX(itemsPerChart);
    }

    @Override
    public void refresh() {
        if (graphicView.getMainChart() != null) {
            graphicView.getMainChart().refreshChart();
        }
    }

    @Override
    public void reset() {
        graphicView.reset();
    }
}
