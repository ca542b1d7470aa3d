/*
 * Stacks a bar chart and a cross overlay in one layout. setData turns ChartPoint items into bar
 * entries keyed by list position, clears the overlay, and places the last-bar marker when the Y
 * animation ends, or at once without animation. Later draw-finished callbacks move the marker only
 * while chartReady is true. Long presses become cross data at the touch point, which goes to the
 * label listener. Every touch is intercepted here and given to the overlay first, then to the
 * chart, and the parent may take over clearly vertical drags.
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

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.financechats.listener.LongPressListener;
import com.talvidor.financechats.trade.listener.TouchLabelListener;
import com.talvidor.financechats.trade.model.ChartPoint;
import com.talvidor.financechats.views.cross_view.CrossDataBuilder;
import com.talvidor.financechats.views.cross_view.DrawItem;
import com.talvidor.financechats.views.cross_view.TradeCrossView;

import java.util.ArrayList;
import java.util.List;

public class TradeScrollBarTouchChart<T extends ChartPoint> extends FrameLayout implements LongPressListener, TradeScrollBarChart.OnDrawFinishListener {
    private TradeScrollBarChart barChart;
    private TradeCrossView crossView;
    private TouchLabelListener touchLabelListener;
    /**
     * Pixels, from ViewConfiguration, that a vertical drag must exceed before the parent may
     * intercept.
     */
    private int touchSlop = 0;

    private float downX;
    private float downY;
    /**
     * False from setData until the animation ends, or set at once without animation; while false,
     * onDrawFinished leaves the marker alone, so half-animated frames never move it.
     */
    private boolean chartReady;

    public void setTouchLabelShowListener(TouchLabelListener listener) {
        this.touchLabelListener = listener;
    }

    public TradeScrollBarTouchChart(Context context) {
        this(context, null);
    }

    public TradeScrollBarTouchChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeScrollBarTouchChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The overlay is added after the chart, so it draws above it; it receives the long-press
     * callbacks, and the chart reports each finished draw back here.
     */
    private void initViews(Context context) {
        barChart = new TradeScrollBarChart(context);
        addView(barChart);
        crossView = new TradeCrossView(context);
        addView(crossView);
        crossView.setIsBarChartCross(true);
        crossView.setOnLongPressListener(this);
        barChart.setOnDrawFinishListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List<T> chartData, boolean animate) {
        // data may be not ready yet.
        chartReady = false;
        List<BarEntry> barEntries = toBarEntries(chartData);
        barChart.setBarData(barEntries);
        // Clears the touch cross and the last-point marker so neither refers to the previous data.
        crossView.setData(null);
        crossView.setLastPointData(null);
        // Places the marker first, then sets chartReady so later finished draws may update it.
        barChart.getAnimator().setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateLastPoint();
                chartReady = true;
            }
        });
        if (animate) {
            barChart.setAnimateY(400);
        } else {
            // Without animation, no end callback is awaited; chartReady is set before the redraw
            // so a following onDrawFinished can place the marker.
            chartReady = true;
            barChart.invalidate();
        }
    }

    @Override
    public void onDrawFinished() {
        if (chartReady) {
            updateLastPoint();
        }
    }

    /**
     * If the viewport check fails, the same steps run later in the runnable passed to
     * barChart.addViewportJob(...).
     */
    private void updateLastPoint() {
        // hasChartDimens stays false until the view has a size, and until then the last bar's
        // pixel position cannot be computed.
        if (barChart.getViewPortHandler().hasChartDimens()) {
            crossView.setOffsetBottom(barChart.getViewPortHandler().offsetBottom());
            MPPointD point = barChart.getLastPoint();
            // The double pixel coordinates are truncated for the Point, so 120.9 becomes 120.
            DrawItem crossData = CrossDataBuilder.build(new Point((int) point.x, (int) point.y), barChart);
            crossView.setLastPointData(crossData);
        } else {
            barChart.addViewportJob(new Runnable() {
                @Override
                public void run() {
                    crossView.setOffsetBottom(barChart.getViewPortHandler().offsetBottom());
                    MPPointD point = barChart.getLastPoint();
                    DrawItem crossData = CrossDataBuilder.build(new Point((int) point.x, (int) point.y), barChart);
                    crossView.setLastPointData(crossData);
                }
            });
        }
    }

    /**
     * Each bar's x is its list index, so n points give x from 0 to n-1, and the ChartPoint is kept
     * as entry data; a null list gives no entries.
     */
    private List<BarEntry> toBarEntries(List<T> chartData) {
        List<BarEntry> entries = new ArrayList<>();
        if (chartData == null) return entries;
        for (int i = 0; i < chartData.size(); i++) {
            T point = chartData.get(i);
            float value = (float) point.value;
            entries.add(new BarEntry(i, value, point));
        }
        return entries;
    }

    @Override
    public MPPointD onLongPressStart(MotionEvent event) {
        DrawItem crossData = CrossDataBuilder.build(new Point((int) event.getX(), (int) event.getY()), barChart);
        crossView.setData(crossData);
        if (touchLabelListener != null && crossData != null) {
            // The label goes at the cross item's x when it has a position, otherwise at the raw
            // touch x; nothing is shown when no DrawItem came back.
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
        DrawItem crossData = CrossDataBuilder.build(new Point((int) event.getX(), (int) event.getY()), barChart);
        crossView.setData(crossData);
        if (touchLabelListener != null && crossData != null) {
            touchLabelListener.showTouchLabel(crossData.getPosition() != null ? crossData.position.x : event.getX(), crossData.label, crossData.tradeItems, false);
        }
        return null;
    }

    /**
     * Claims every touch event, so the children never get one directly; onTouchEvent hands events
     * on.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        boolean enableTouch = true;
        if (crossView == null) {
            barChart.onTouchEvent(event);
        } else {
            // When the overlay consumes the event, the chart never sees it and the parent handling
            // below is skipped, so the last requestDisallowInterceptTouchEvent setting stays.
            if (crossView.onTouchEvent(event)) {
                enableTouch = false;
            } else {
                barChart.onTouchEvent(event);
            }
        }
        if (enableTouch) {
            if (event.getPointerCount() > 1) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each single-finger gesture starts by blocking parent interception; only
                        // a vertical move can release it.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = Math.abs(event.getX() - downX);
                        float moveY = Math.abs(event.getY() - downY);
                        // A drag counts as vertical when moveY exceeds 1.2 times moveX: with moveX
                        // 10 and moveY 20, 12 < 20, and with touchSlop 16, 20 > 16 lets the parent
                        // intercept.
                        if (moveX * 1.2 < moveY) {
                            if (moveY > touchSlop) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
            }
        }

        // Always true, so this layout keeps receiving the rest of the gesture.
        return true;
    }
}
