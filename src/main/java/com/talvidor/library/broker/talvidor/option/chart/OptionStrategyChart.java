package com.talvidor.library.broker.talvidor.option.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * The profit chart of an option strategy. The group view above it hands it the touches that do
 * not land on a leg.
 */
public class OptionStrategyChart extends CombinedChart {

    public OptionStrategyChart(Context context) {
        super(context);
    }

    public OptionStrategyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionStrategyChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A touch that the group view passed on to the chart (drag, zoom, highlight).
     */
    public void handleTouchEvent(View parent, MotionEvent event) {
        onTouchEvent(event);
    }

    /**
     * Turns chart x values into axis labels and axis positions.
     */
    public interface AxisFormatter {
        String formatLabel(float x);

        float scale(float x);
    }

    /**
     * Turns an underlying price into a chart x value.
     */
    public interface PriceToXConverter {
        float convert(float price);
    }
}
