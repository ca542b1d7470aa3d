package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;

import java.util.TimeZone;

/**
 * The volume bars under the full-screen chart's price chart (the twin of BatchVolumeChart): it
 * takes the main chart's touches and the zoom of each load, so both stay in step.
 */
public class UsMainVolumeChart extends BaseUsCombinedChartView {
    private UsYAxis rightYAxis;
    private UsYAxisRenderer rightYRenderer;

    public UsMainVolumeChart(Context context) {
        super(context);
    }

    public UsMainVolumeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsMainVolumeChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initChartView(Context context) {
        super.initChartView(context);
        setDoubleTapToZoomEnabled(false);
        setDragDecelerationEnabled(true);
        setMinOffset(0);
        initAxes();
    }

    @Override
    public void initAxes() {
        getAxisLeft().setEnabled(false);
        rightYAxis = new UsYAxis(YAxis.AxisDependency.RIGHT, true);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setAxisMinimum(0f);
        setAxisRight(rightYAxis);
        rightYRenderer = new UsYAxisRenderer(getViewPortHandler(), rightYAxis, getTransformer(YAxis.AxisDependency.RIGHT));
        rightYRenderer.setDrawLabelsEnabled(false);
        setRendererRightYAxis(rightYRenderer);
        getAxisLeft().setAxisMinimum(0f);
        getXAxis().setEnabled(false);
    }

    /**
     * A touch of the main chart, handled as if it were made on this chart.
     */
    @Override
    public boolean handleTouch(MotionEvent event) {
        return getVisibility() == VISIBLE && super.handleTouch(event);
    }

    // The volume bars have no time labels, style or price scale of their own: they follow the main chart.
    @Override
    public void setupChartInfo(TimeZone timeZone) {
    }

    @Override
    public void setLongLabel(String labelName) {
        rightYAxis.setLongLabel(labelName);
    }

    @Override
    public void applyChartStyle() {
    }

    @Override
    public float getRectWidth() {
        return rightYRenderer.getRectWidth();
    }

    @Override
    public void setYAxisStyle(int yAxisStyle) {
    }

    @Override
    public void refreshAxes() {
        updateAxes();
    }
}
