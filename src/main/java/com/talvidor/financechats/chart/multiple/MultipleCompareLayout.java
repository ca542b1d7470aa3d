package com.talvidor.financechats.chart.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvidor.financechats.chart.BaseChartLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.minichart.BatchGraphicView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;

import java.util.List;

/**
 * Multiple compare mode (4) of ChartContentLayout: a sub-header slot above a BatchGraphicView
 * that draws the compared lines.
 */
public class MultipleCompareLayout extends BaseChartLayout<ChartViewModel, ChartData> {

    private FrameLayout subHeaderContainer;
    private BatchGraphicView graphicView;

    public MultipleCompareLayout(Context context) {
        this(context, null);
    }

    public MultipleCompareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleCompareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The views are added here, so getLayoutId below returns 0.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        subHeaderContainer = new FrameLayout(context);
        content.addView(subHeaderContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        graphicView = new BatchGraphicView(context);
        content.addView(graphicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Puts the view above the chart in place of the previous one; null leaves the slot empty.
     */
    public void setSubHeaderLayout(View subHeaderLayout) {
        subHeaderContainer.removeAllViews();
        if (subHeaderLayout != null) {
            subHeaderContainer.addView(subHeaderLayout);
        }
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
