package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.listener.ChartVisibleListener;
import com.talvidor.financechats.uschart.model.UsChartLoadData;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The price chart of the full-screen chart's main group (the big-chart twin of BatchMainChart):
 * candles or the price line with the main indicators, the price axis on the right, the time axis,
 * and the overlays told the visible index range after each frame.
 */
public class UsMainChart extends BaseUsCombinedChartView {
    protected UsYAxis rightYAxis;
    protected UsYAxisRenderer rightYRenderer;
    private final List<ChartOverlay> overlays = new ArrayList<>();
    private ChartVisibleListener chartVisibleListener;

    public UsMainChart(Context context) {
        super(context);
    }

    public UsMainChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsMainChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initChartView(Context context) {
        super.initChartView(context);
        ChartUtils.setupChart(this);
        // Candles are drawn first so lines render on top of them.
        setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE});
        setDoubleTapToZoomEnabled(false);
        setDragDecelerationEnabled(true);
        setHighlightPerTapEnabled(false);
        setMinOffset(0);
        initAxes();
    }

    @Override
    public void initAxes() {
        UsYAxis leftYAxis = new UsYAxis(YAxis.AxisDependency.LEFT, false);
        setAxisLeft(leftYAxis);
        leftYAxis.setDrawLabels(false);
        leftYAxis.setDrawAxisLine(false);
        UsYAxisRenderer leftYRenderer = new UsYAxisRenderer(getViewPortHandler(), leftYAxis, getTransformer(YAxis.AxisDependency.LEFT));
        leftYRenderer.setDrawLabelsEnabled(false);
        setRendererLeftYAxis(leftYRenderer);

        rightYAxis = new UsYAxis(YAxis.AxisDependency.RIGHT, false);
        ChartUtils.setupAxis(rightYAxis);
        rightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightYAxis.setDrawGridLines(false);
        setAxisRight(rightYAxis);
        // The price labels are placed by the left transformer, as the left axis and the time axis.
        rightYRenderer = new UsYAxisRenderer(getViewPortHandler(), rightYAxis, getTransformer(YAxis.AxisDependency.LEFT));
        setRendererRightYAxis(rightYRenderer);

        ChartXAxis xAxis = new ChartXAxis(311, null);
        ChartUtils.setupAxis(xAxis);
        xAxisRenderer = new ChartXAxisRenderer(getViewPortHandler(), xAxis, getTransformer(YAxis.AxisDependency.LEFT), getContext());
        setXAxisRenderer(xAxisRenderer);
        mXAxis = xAxis;
        chartXAxis = xAxis;
        updateAxes();

        Typeface typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext());
        if (typeface != null) {
            xAxis.setTypeface(typeface);
            rightYAxis.setTypeface(typeface);
        }
    }

    /**
     * Sets the data built for a load (candles or line, the main indicators) with the load's zoom.
     */
    public void setChartData(ChartDataCollection data, UsChartLoadData load) {
        if (load != null && load.viewModel != null) {
            chartXAxis.setAllLabels(load.viewModel.getAllLabels());
            if (load.viewModel.getChartType() != chartXAxis.getChartType()) {
                chartXAxis.setChartType(load.viewModel.getChartType());
                xAxisRenderer.setChartType(load.viewModel.getChartType());
            }
        }
        applyLoadData(data, load);
    }

    @Override
    public void setupChartInfo(TimeZone timeZone) {
        chartXAxis.setTimeZone(timeZone);
    }

    @Override
    public void setLongLabel(String labelName) {
        rightYAxis.setLongLabel(labelName);
    }

    @Override
    public void applyChartStyle() {
        ChartUtils.applyChartStyle(this, chartStyle);
    }

    @Override
    public float getRectWidth() {
        return rightYRenderer.getRectWidth();
    }

    /**
     * 602 (percent) and 603 (log) draw the price axis in their own scale.
     */
    @Override
    public void setYAxisStyle(int yAxisStyle) {
        rightYAxis.setPercentMode(yAxisStyle == 602 || yAxisStyle == 603);
    }

    @Override
    public void refreshAxes() {
        updateAxes();
    }

    /**
     * The price label of a y value, as the price axis writes it.
     */
    public String formatYLabel(float value) {
        return rightYRenderer.formatLabel(value);
    }

    /**
     * Where the price axis (its labels) starts, in the chart's x.
     */
    public float getMainChartYAxisStartX() {
        return getViewPortHandler().contentRight();
    }

    /**
     * Width of the price axis labels.
     */
    public float getChartYAxisWidth() {
        return getRectWidth();
    }

    public void addChartOverlay(ChartOverlay overlay) {
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    public void removeChartOverlay(ChartOverlay overlay) {
        overlays.remove(overlay);
    }

    public void setChartVisibleLowHighScaleMidXListener(ChartVisibleListener listener) {
        this.chartVisibleListener = listener;
    }

    @Override
    protected void notifyDrawFinish(Canvas canvas) {
        super.notifyDrawFinish(canvas);
        int minX = Math.round(getLowestVisibleX());
        int maxX = Math.round(getHighestVisibleX());
        for (ChartOverlay overlay : new ArrayList<>(overlays)) {
            overlay.onVisibleRangeChanged(this, minX, maxX);
        }
    }
}
