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

import java.util.List;

/**
 * The body the mini chart modes of ChartContentLayout share (MiniChartLayout, ReplayChartLayout,
 * MiniEodLayout, MultipleCompareLayout): every chart operation is delegated to the
 * TouchBatchGraphicView it holds, which is added in code (getLayoutId returns 0). The touch view
 * is taken for every mode: the plain BatchGraphicView builds its circle and cross layer only
 * through it (initChildViews from TouchBatchGraphicView.setChartInfo).
 */
public class BatchChartLayout extends BaseChartLayout<ChartViewModel, ChartData> {

    protected TouchBatchGraphicView graphicView;

    public BatchChartLayout(Context context) {
        this(context, null);
    }

    public BatchChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatchChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        graphicView = new TouchBatchGraphicView(context);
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
    public void applyCompareData(ChartIndicator indicator, ChartIndicator oldIndicator, ChartViewModel model, ChartConfig chartConfig) {
        graphicView.updateIndicatorPair(indicator, oldIndicator, model, chartConfig);
    }

    @Override
    public void setChartData(ChartState<ChartViewModel> chartState, List<ChartIndicator> indicators) {
        super.setChartData(chartState, indicators);
        if (chartState != null) {
            graphicView.updateIndicatorList(indicators, chartState.getModel(), chartState.getTouchIndex());
        }
    }

    /**
     * The scale is reset once at the next render (null or 0 keeps the default).
     */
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

    @Override
    public CrossViewState getTouchIndex() {
        return graphicView.getLongPressIndex();
    }
}
