package com.talvidor.financechats.chart.minichart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.config.ChartThemeConfig;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.v3.chart.DrawListener;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.TimeZone;

/**
 * Base of the charts a BatchChartGroupView hosts: price axes on both sides, the time axis, the
 * theme colours, the data of the last render and the viewport the graphic view works out for it.
 * The chart draws only while notifications are on.
 */
public abstract class BaseBatchCombinedChartView extends BaseCombinedChartView {
    protected ChartThemeConfig themeColors;
    protected ChartXAxisRenderer xAxisRenderer;
    // The time axis; the subclasses keep it under both names.
    protected ChartXAxis chartXAxis;
    protected ChartXAxis xAxis;
    // The data of the last render; its entries carry their ChartExport.
    protected ChartDataCollection chartExport;
    protected Transformer valueTransformer;
    protected boolean animating;
    protected ChartViewModel viewModel;
    protected ChartConfig chartConfig;
    // The group view hosting this chart.
    private View groupParent;
    private boolean notifyAble = true;
    private int visibleCount;

    public BaseBatchCombinedChartView(Context context) {
        super(context);
        initView(context);
    }

    public BaseBatchCombinedChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseBatchCombinedChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Puts price axes on both sides and takes the theme colours; subclasses add their renderers.
     */
    protected void initView(Context context) {
        themeColors = new ChartThemeConfig();
        setAxisLeft(new UsYAxis(YAxis.AxisDependency.LEFT));
        setAxisRight(new UsYAxis(YAxis.AxisDependency.RIGHT));
        valueTransformer = getTransformer(YAxis.AxisDependency.LEFT);
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);
    }

    public abstract void initAxis();

    /**
     * Axis lines off, grid and label colours from the theme.
     */
    protected void initAxisStyle() {
        int textColor = themeColors.getAxisTextColor();
        int gridColor = com.talvidor.financechats.config.ChartSettings.getInstance().getThemeColors().gridLineColor.value;
        for (YAxis axis : new YAxis[]{getAxisLeft(), getAxisRight()}) {
            axis.setTextColor(textColor);
            axis.setGridColor(gridColor);
            axis.setDrawAxisLine(false);
        }
        if (xAxis != null) {
            xAxis.textColor = textColor;
            xAxis.setTextColor(textColor);
            xAxis.setGridColor(gridColor);
        }
    }

    public abstract void updatePreClose(Float preClose);

    public abstract void setupChartInfo(TimeZone timeZone);

    /**
     * Takes the colours of the theme now set and redraws the axes with them.
     */
    public void applyTheme(int newTheme) {
        themeColors = new ChartThemeConfig();
        initAxisStyle();
    }

    /**
     * Binds a render's model and config: time zone, pre-close, touch, and whether the data is
     * animated in (a duration above 0 on a change of chart type).
     */
    public void applyChartData(ChartViewModel viewModel, ChartConfig config, int durationId, boolean isTypeChange) {
        this.viewModel = viewModel;
        this.chartConfig = config;
        if (config.getTimeZone() != null) {
            setupChartInfo(config.getTimeZone());
        }
        updatePreClose(viewModel.getPreClose());
        setTouchEnabled(config.isInteractive());
        animating = isTypeChange && durationId > 0;
        if (animating) {
            animateX(durationId);
        }
    }

    public void setChartData(ChartViewModel viewModel, ChartConfig config, int fadeStep, boolean animate) {
        boolean typeChange = this.viewModel == null || this.viewModel.getChartType() != viewModel.getChartType();
        applyChartData(viewModel, config, animate ? fadeStep : 0, typeChange);
    }

    /**
     * Sets the data built for a render and moves the viewport to the one the graphic view worked
     * out (scale and centre), when the render asks for it.
     */
    public void applyChartData(ChartDataCollection data, ChartUpdateEvent event) {
        chartExport = data;
        setData(data);
        if (event != null) {
            setXTouchOffset(event.xTouchOffsetRange);
        }
        updateAxisBaseValue();
        notifyDataSetChanged();
        if (event != null && event.resetZoom && event.scaleX > 0) {
            getViewPortHandler().getMatrixTouch().reset();
            zoom(event.scaleX, 1f, 0, 0);
            centerViewTo(event.midX, 0, YAxis.AxisDependency.LEFT);
        }
        notifyChartChanged();
    }

    /**
     * Fits the time axis to the data: half a bar before the first and the touch offset after the
     * last.
     */
    protected void updateAxisBaseValue() {
        if (getData() == null || mXAxis == null) {
            return;
        }
        mXAxis.setAxisMinimum(getData().getXMin() - 0.5f);
        mXAxis.setAxisMaximum(getData().getXMax() + 0.5f + xTouchOffset);
    }

    @Override
    protected void notifyDrawFinish(Canvas canvas) {
        onDrawFinished(canvas);
    }

    /**
     * A frame is drawn: the draw listeners are told.
     */
    protected void onDrawFinished(Canvas canvas) {
        super.notifyDrawFinish(canvas);
    }

    public abstract void calculateTouchValue(float touchX, float touchY, boolean refreshVisibleRange, PaintingPoint tapPoint);

    public abstract long getTimeByX(float valueX);

    public String formatTime(long timestamp) {
        return getXAxisLabel(timestamp);
    }

    public abstract String formatValue(float value);

    public abstract boolean getAnimaRunning();

    public void setDrawListener(DrawListener listener) {
        addDrawListener(listener);
    }

    public void setGroupParent(View groupParent) {
        this.groupParent = groupParent;
    }

    /**
     * While off, data changes are kept but the chart is not redrawn.
     */
    public void setNotifyAble(boolean notifyAble) {
        this.notifyAble = notifyAble;
        if (notifyAble) {
            invalidate();
        }
    }

    public void notifyChartChanged() {
        if (notifyAble) {
            invalidate();
        }
    }

    /**
     * The chart is hidden: no highlight stays behind.
     */
    public void onHidden() {
        highlightValues(null);
    }

    public boolean dispatchTouch(MotionEvent event) {
        return mTouchEnabled && onTouchEvent(event);
    }

    /**
     * Highlights the bar at the x value; null clears the highlight.
     */
    public void updateHighlight(Float entryXValue) {
        if (entryXValue == null || getData() == null) {
            highlightValues(null);
        } else {
            highlightValue(entryXValue, 0, false);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
        invalidate();
    }

    public void recycle() {
        drawListeners.clear();
        chartExport = null;
        viewModel = null;
        clear();
    }

    public void setDrawBottomAxisLine(boolean drawBottomAxisLine) {
        mXAxis.setDrawAxisLine(drawBottomAxisLine);
    }

    /**
     * The export of the bar under the touch; y is given in the group's coordinates, anchorTop is
     * where this chart starts in them.
     */
    public ChartExport exportAt(float x, float y, int anchorTop) {
        if (chartExport == null) {
            return null;
        }
        MPPointD value = valueTransformer.getValuesByTouchPoint(x, y - anchorTop);
        ChartExport export = chartExport.findExport((float) value.x, (float) value.y, 0);
        MPPointD.recycleInstance(value);
        return export;
    }

    /**
     * Shows at most this many bars at a time (0 or less: no limit).
     */
    public void setVisibleCount(int count) {
        visibleCount = count;
        if (count > 0) {
            setVisibleXRangeMaximum(count);
        } else {
            getViewPortHandler().setMinimumScaleX(1f);
        }
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /**
     * The first bar is in view: the chart cannot scroll further left.
     */
    public boolean isLeftEdgeReached() {
        return getLowestVisibleX() <= mXAxis.getAxisMinimum();
    }

    /**
     * The last bar (and the touch offset after it) is in view: the chart cannot scroll further right.
     */
    public boolean isRightEdgeReached() {
        return getHighestVisibleX() >= mXAxis.getAxisMaximum();
    }

    /**
     * Asks for a layout, so the viewport gets its size.
     */
    public void prepareViewPort() {
        requestLayout();
    }

    /**
     * Runs the task once the viewport has a size: at once when it has one, else after the next
     * layout.
     */
    public void runOnViewPortReady(final Runnable task) {
        if (getViewPortHandler().hasChartDimens()) {
            task.run();
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getViewPortHandler().hasChartDimens()) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    task.run();
                }
            }
        });
    }

    public float getXTouchOffsetRangX() {
        return xTouchOffset;
    }

    /**
     * Width of the time axis in bars.
     */
    public float getXRange() {
        return mXAxis.mAxisRange;
    }
}
