/*
 * Stacks a LineChart that ignores touches under an AnalysisYAxisView and handles the gestures
 * itself. bind stores the data, builds two line sets plotted on the right axis and turns future
 * trade times into vertical marks. onTouchEvent converts each touch to chart values through that
 * same right axis, writes the point into the shared LotChartData and moves the overlay line. The
 * listener gets the same data object, so it sees the updated selected point on each call.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.detailsub.activity.option.analysis.data.LotChartData;

import java.util.List;

/**
 * The probability chart: the upper and lower price curves over the days ahead (x in days, y in
 * price), one mark per trade time, and the price line the user drags (AnalysisYAxisView). Each
 * drag stores the touched day and price as the data's selected point and tells the listener.
 */
public class AnalysisTouchLayout extends FrameLayout {
    /**
     * Milliseconds in a day; turns a trade time's distance from now into a fractional day on the x
     * axis.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final LineChart chart;
    private final AnalysisYAxisView yAxisView;
    private AnalysisYAxisView.OnDragListener dragListener;
    private LotChartData data;

    public AnalysisTouchLayout(Context context) {
        this(context, null);
    }

    public AnalysisTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        chart = new LineChart(context);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // With chart touch off, gestures fall through to this layout's onTouchEvent.
        chart.setTouchEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        yAxisView = new AnalysisYAxisView(context);
        // Added after the chart, so the dashed line draws on top of it.
        addView(yAxisView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDragListener(AnalysisYAxisView.OnDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Draws the two curves of data and marks each trade time (epoch millis) at its day from now.
     * The side (ITM/OTM) changes only how DistributionLayout reads the selection, not the curves.
     */
    public void bind(LotChartData data, List<Long> tradeTimes, String side) {
        this.data = data;
        int upperColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz008);
        int lowerColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.fz021);
        LineData lineData = new LineData(curve(data.upperEntries, upperColor), curve(data.lowerEntries, lowerColor));
        // Old marks are cleared first so that rebinding does not stack them.
        chart.getXAxis().removeAllLimitLines();
        if (tradeTimes != null) {
            long now = System.currentTimeMillis();
            for (Long time : tradeTimes) {
                // Only times after now are marked; a time 36 hours ahead lands at x = 1.5.
                if (time != null && time > now) {
                    chart.getXAxis().addLimitLine(new LimitLine((time - now) / (float) DAY_MILLIS));
                }
            }
        }
        chart.setData(lineData);
        chart.invalidate();
        // The drag line is hidden after each bind; the data's selected point is not cleared here.
        yAxisView.setSelection(-1f, null);
    }

    private LineDataSet curve(List<Entry> entries, int color) {
        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(color);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return set;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until bind has set curves, touches get the default handling.
        if (data == null || chart.getData() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking the gesture while dragging; the case falls through,
                // so the down event also sets a point.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                MPPointD point = chart.getValuesByTouchPoint(event.getX(), event.getY(), YAxis.AxisDependency.RIGHT);
                // The day is rounded and kept at least 1: a touch at x = 0.3 selects day 1, one at
                // 4.6 selects day 5.
                float day = Math.max(1f, Math.round(point.x));
                float price = (float) point.y;
                // The point comes from a pool and goes back once its values are read.
                MPPointD.recycleInstance(point);
                data.selectedPoint = new Entry(day, price);
                yAxisView.setSelection(event.getY(), NumberUtils.formatPrice(price));
                if (dragListener != null) {
                    dragListener.onChartDataChanged(data);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands interception back to the parent once the finger lifts or the gesture is
                // cancelled.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
