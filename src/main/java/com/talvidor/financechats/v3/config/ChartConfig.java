package com.talvidor.financechats.v3.config;

import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.v3.listener.ChartEventListener;
import com.talvidor.financechats.v3.listener.ChartGestureListener;

import java.util.TimeZone;

/**
 * The set-up of a v3 (end-of-day) chart as its presenter builds it: the line width, the feature
 * bits and style of {@link ChartData}, the zone the dates are shown in and the listeners of the
 * chart's touches. MiniBaseChartLayout.setChartConfig hands the listeners to the chart's touch
 * context.
 */
public class ChartConfig extends ChartData {
    private final int lineWidth;
    private TimeZone timeZone = TimeZone.getDefault();
    public OnChartClickListener clickListener;
    public ChartEventListener eventListener;
    public ChartGestureListener gestureListener;

    /**
     * @param lineWidth the width of the trend line in px
     */
    public ChartConfig(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getChartStyle() {
        return style;
    }

    public void setChartStyle(int chartStyle) {
        this.style = chartStyle;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
    }
}
