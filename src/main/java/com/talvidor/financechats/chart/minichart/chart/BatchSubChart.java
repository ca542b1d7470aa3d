package com.talvidor.financechats.chart.minichart.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.chart.minichart.axis.MiniChartAxisFactory;
import com.talvidor.financechats.chart.minichart.axis.MiniChartLeftAxisFactory;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The chart of one sub indicator pane under the mini chart's main chart: the indicator's lines and
 * bars on the main chart's time axis, without the price extras (pre-close line, candles, trend).
 */
public class BatchSubChart extends BaseBatchCombinedChartView {

    public BatchSubChart(Context context) {
        super(context);
    }

    public BatchSubChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchSubChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        ChartUtils.setupChart(this);
        setDoubleTapToZoomEnabled(false);
        setDragDecelerationEnabled(true);
        setMinOffset(0);
        initAxis();
    }

    /**
     * Value labels on the right only; the time axis is kept for the touch and time lookups but
     * draws no labels (the main chart shows them).
     */
    @Override
    public void initAxis() {
        MiniChartAxisFactory axisFactory = new MiniChartLeftAxisFactory();
        setRendererLeftYAxis(axisFactory.createLeftAxisRenderer(this));
        setRendererRightYAxis(axisFactory.createRightAxisRenderer(this));
        getAxisLeft().setDrawLabels(false);
        ChartXAxis xAxis = new ChartXAxis(311, null);
        ChartUtils.setupAxis(xAxis);
        xAxis.textColor = themeColors.getAxisTextColor();
        xAxis.setShowLabels(false);
        xAxisRenderer = new ChartXAxisRenderer(getViewPortHandler(), xAxis,
                getTransformer(YAxis.AxisDependency.LEFT), getContext());
        setXAxisRenderer(xAxisRenderer);
        xAxisRenderer.setLabelsEnabled(false);
        xAxisRenderer.setGridEnabled(false);
        chartXAxis = xAxis;
        this.xAxis = xAxis;
        initAxisStyle();
    }

    /**
     * An indicator pane has no pre-close line.
     */
    @Override
    public void updatePreClose(Float preClose) {
        getAxisRight().removeAllLimitLines();
    }

    @Override
    public void setupChartInfo(TimeZone timeZone) {
        xAxis.setTimeZone(timeZone);
    }

    @Override
    public void calculateTouchValue(float touchX, float touchY, boolean refreshVisibleRange, PaintingPoint tapPoint) {
        MPPointF touchValue = MPPointF.getInstance();
        valueTransformer.getValuesByTouchPoint(touchX, touchY, touchValue);
        List<TimeMarker> timeMarkers = xAxis.getTimeMarkers();
        // Round to the nearest bar, never past the last time marker (as the main chart does).
        if (ListUtils.hasElements(timeMarkers)) {
            touchValue.x = Math.min(Math.round(touchValue.x), timeMarkers.get(timeMarkers.size() - 1).getPosition());
        } else {
            touchValue.x = Math.round(touchValue.x);
        }
        tapPoint.set(touchValue, touchValue.y);
    }

    @Override
    public long getTimeByX(float valueX) {
        List<TimeMarker> timeMarkers = xAxis.getTimeMarkers();
        if (ListUtils.isEmpty(timeMarkers)) {
            return -1L;
        }
        int index = Math.min(Math.round(Math.max(valueX, 0)), timeMarkers.size() - 1);
        Date date = timeMarkers.get(index).getDate();
        return date != null ? date.getTime() : System.currentTimeMillis();
    }

    @Override
    public String formatValue(float value) {
        return getAxisRight().getValueFormatter().getFormattedValue(value, getAxisRight());
    }

    @Override
    public boolean getAnimaRunning() {
        return animating;
    }
}
