/*
 * Wraps the line chart with a cross overlay on top. setDataWithOffsets, which setData also calls
 * with zero colors, does nothing when the first list is null or empty. Otherwise it converts both
 * lists to index-keyed entries, restyles the axes, passes colors and data to the chart, clears the
 * overlay, and places the last-point marker when the X animation ends or at once. Long presses
 * build cross data through CrossDataBuilder with axisIndex and pass it to the label listener.
 * Every touch is intercepted and goes to the overlay first, and to the chart only if the overlay
 * declines it.
 */
package com.talvidor.financechats.trade.scrollbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.trade.listener.TouchLabelListener;
import com.talvidor.financechats.trade.model.ChartPoint;
import com.talvidor.financechats.views.cross_view.CrossDataBuilder;
import com.talvidor.financechats.views.cross_view.DrawItem;
import com.talvidor.financechats.views.cross_view.TradeCrossView;

import java.util.ArrayList;
import java.util.List;

public class TradeScrollLineTouchChart<T extends ChartPoint> extends FrameLayout implements LongPressListener {
    private TradeScrollLineChart lineChart;
    private TradeCrossView crossView;
    /**
     * Passed to every CrossDataBuilder call in this class.
     */
    private int axisIndex;
    private float downX;
    private float downY;
    private TouchLabelListener touchLabelListener;
    private int touchSlop = 0;

    public void setTouchLabelShowListener(TouchLabelListener listener) {
        this.touchLabelListener = listener;
    }

    public TradeScrollLineChart getLineChart() {
        return lineChart;
    }

    public TradeScrollLineTouchChart(Context context) {
        this(context, null);
    }

    public TradeScrollLineTouchChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeScrollLineTouchChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        lineChart = new TradeScrollLineChart(context);
        addView(lineChart);
        crossView = new TradeCrossView(context);
        crossView.setOnLongPressListener(this);
        addView(crossView);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List<T> lineChartData, List<T> avgChartData, boolean animate) {
        setDataWithOffsets(lineChartData, avgChartData, animate, 0, 0, 0, 0);
    }

    public void setDataWithOffsets(List<T> l1, List<T> l2, boolean animate, int rightAxisColor, int rightAxisTextColor, int gridColor, int xAxisTextColor) {
        // A null or empty l1 leaves the chart and the overlay as they were; getLastPoint, used
        // below, needs the first set to have an entry.
        if (l1 != null && l1.size() != 0) {
            // The index passed to CrossDataBuilder stays 0, the same as through setData.
            this.axisIndex = 0;
            // Runs on every load before setChartData, so the left axis stays hidden and the
            // right-axis offset uses the current labelOffset.
            lineChart.showRightAxisOnly();
            // 设置数据
            List<Entry> entries = toEntries(l1);
            // A null l2 becomes an empty list, which setChartData treats as no comparison line.
            List<Entry> entries1 = toEntries(l2);
            lineChart.setChartData(entries, entries1, rightAxisColor, rightAxisTextColor, gridColor, xAxisTextColor);
            crossView.setData(null);
            crossView.setLastPointData(null);
            crossView.setDrawLastPoint(false);
            lineChart.getAnimator().setAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateLastPoint();
                }
            });
            if (animate) {
                lineChart.setAnimateX(550);
            } else {
                // The marker is placed before the redraw request; if the chart has no size yet,
                // updateLastPoint defers the placement to a viewport job.
                updateLastPoint();
                lineChart.invalidate();
            }
        }
    }

    /**
     * If the viewport check fails, the same steps run later in the runnable passed to
     * lineChart.addViewportJob(...).
     */
    private void updateLastPoint() {
        if (lineChart.getViewPortHandler().hasChartDimens()) {
            crossView.setOffsetBottom(lineChart.getViewPortHandler().offsetBottom());
            MPPointD point = lineChart.getLastPoint();
            // The last entry's pixel point becomes a DrawItem, the same way a touch point does,
            // and is shown as the last-point marker.
            DrawItem crossData = CrossDataBuilder.build(new Point((int) point.x, (int) point.y), lineChart, axisIndex, null);
            crossView.setLastPointData(crossData);
        } else {
            lineChart.addViewportJob(new Runnable() {
                @Override
                public void run() {
                    crossView.setOffsetBottom(lineChart.getViewPortHandler().offsetBottom());
                    MPPointD point = lineChart.getLastPoint();
                    DrawItem crossData = CrossDataBuilder.build(new Point((int) point.x, (int) point.y), lineChart, axisIndex, null);
                    crossView.setLastPointData(crossData);
                }
            });
        }
    }

    /**
     * Each x is the list index, which matches the rounded index TimeAxisFormatter uses to find
     * each entry's ChartPoint date.
     */
    private List<Entry> toEntries(List<T> chartData) {
        List<Entry> entries = new ArrayList<>();
        if (chartData == null) return entries;
        for (int i = 0; i < chartData.size(); i++) {
            T point = chartData.get(i);
            float value = (float) point.value;
            entries.add(new Entry(i, value, point));
        }
        return entries;
    }

    @Override
    public MPPointD onLongPressStart(MotionEvent event) {
        // The label goes at the cross item's x when it has a position, else at the touch x;
        // nothing is shown when no DrawItem came back.
        DrawItem crossData = CrossDataBuilder.build(new Point((int) event.getX(), (int) event.getY()), lineChart, axisIndex, null);
        crossView.setData(crossData);
        if (touchLabelListener != null && crossData != null) {
            touchLabelListener.showTouchLabel(crossData.getPosition() != null ? crossData.position.x : event.getX(), crossData.label, crossData.tradeItems, false);
        }
        return null;
    }

    @Override
    public void onLongPressEnd(MotionEvent event) {
        crossView.clearCross();
        if (touchLabelListener != null) {
            touchLabelListener.hideTouchLabel();
        }
    }

    @Override
    public MPPointD onLongPressMove(MotionEvent event) {
        // Rebuilt on each move, so the cross and the label follow the finger.
        DrawItem crossData = CrossDataBuilder.build(new Point((int) event.getX(), (int) event.getY()), lineChart, axisIndex, null);
        crossView.setData(crossData);
        if (touchLabelListener != null && crossData != null) {
            touchLabelListener.showTouchLabel(crossData.getPosition() != null ? crossData.position.x : event.getX(), crossData.label, crossData.tradeItems, false);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every touch here, and onTouchEvent routes it, so the children never get one
        // directly.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if (crossView == null) {
            lineChart.onTouchEvent(event);
        } else {
            if (!crossView.onTouchEvent(event)) {
                lineChart.onTouchEvent(event);
            }
        }
        // Always true, so this layout keeps the whole gesture; the parent is never asked to stop
        // intercepting here.
        return true;
    }
}
