/*
 * Turns one load into the data of an indicator sub chart and keeps the indicator legend in step
 * with the bar shown. setGreatChartData runs after the base class has bound the model and config.
 * It builds a CombinedData from the indicator's bar entries and line entries and hands it to the
 * chart. Both legend callbacks first record the bar in the base class, then rebuild the legend's
 * labels from the line data sets the chart now holds.
 */
package com.talvidor.financechats.uschart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talvidor.financechats.R;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.uschart.chart.UsSubChart;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.util.IndicatorHelper;

import java.util.List;

/**
 * A sub chart group of the full-screen chart: one indicator (volume, MACD, RSI ...) in its own
 * chart under the price chart, with its legend.
 */
public class UsSubChartGroupView extends UsChartGroupView<UsSubChart> {

    public UsSubChartGroupView(Context context) {
        super(context);
    }

    public UsSubChartGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsSubChartGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.us_chart_group_sub;
    }

    public int getIndicatorType() {
        // -1 when no indicator is set; the value is the key for the bar-entry lookup, the line
        // entries and the legend labels.
        return indicator == null ? -1 : indicator.type;
    }

    @Override
    protected void setGreatChartData(UsChartLoadData data) {
        super.setGreatChartData(data);
        int type = getIndicatorType();
        // 9000 is RSI: its axis keeps the 30/70 bands in view.
        mainChart.setIsRSIIndicatorType(type == 9000);
        mainChart.setLongLabel(data.config.getLongLabel());
        CombinedData chartData = new CombinedData();
        ClassicChartViewModel viewModel = data.viewModel;
        // The bar entries are looked up by the indicator type; when there are none, or no lookup
        // at all, the chart only gets lines.
        List<BarEntry> bars = viewModel.getAllBarEntry() == null ? null : viewModel.getAllBarEntry().get(type);
        if (bars != null) {
            IndicatorHelper.addBarIndicator(bars, chartData, viewModel.getChartType());
        }
        // Runs whether or not bars were added, so an indicator made only of lines still fills
        // chartData.
        IndicatorHelper.addIndicator(viewModel.getAllIndicatorLineEntry(), chartData, type, mainChart.getVisibleXRange(),
                true, data.config.isHighlighted());
        // The load goes along with the data, so the chart sees the same config used to build it.
        mainChart.setChartData(chartData, data);
    }

    @Override
    public void onIndicatorValuesChanged(int lastEntryIndex, ClassicChartViewModel viewModel, ChartConfig config) {
        super.onIndicatorValuesChanged(lastEntryIndex, viewModel, config);
        showValues(lastEntryIndex, config);
    }

    @Override
    public void onIndicatorLegendChanged(int lastEntryIndex, ClassicChartViewModel viewModel, ChartConfig config) {
        super.onIndicatorLegendChanged(lastEntryIndex, viewModel, config);
        showValues(lastEntryIndex, config);
    }

    private void showValues(int index, ChartConfig config) {
        if (indicatorView == null) {
            return;
        }
        CombinedData data = mainChart.getData();
        String[] values = null;
        // With no bar shown (Integer.MIN_VALUE) or no line data, values stays null and the legend
        // is given null.
        if (index != Integer.MIN_VALUE && data != null && data.getLineData() != null) {
            List<ILineDataSet> lines = data.getLineData().getDataSets();
            values = IndicatorHelper.buildLabels(index, lines, getIndicatorType(), config);
        }
        indicatorView.setValues(values, getIndicatorType(), false);
        indicatorView.invalidate();
    }

    /**
     * A tap on the indicator (without drill-down) fits the indicator's values to its chart height
     * again; the time zoom stays with the main chart's.
     */
    public void updateScale(float scale) {
        // zoom multiplies the current scale, so zooming by its inverse brings the y scale back to
        // 1: a scale of 2 gets 0.5, which gives 1. The x factor of 1 leaves the time zoom alone.
        if (mainChart.getScaleY() != 1f) {
            mainChart.zoom(1f, 1f / mainChart.getScaleY(), 0, 0);
        }
        mainChart.refreshAxes();
    }
}
