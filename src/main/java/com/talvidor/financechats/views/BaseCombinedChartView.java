/*
 * Extends the MPAndroidChart combined chart with a bounded viewport handler, its own touch
 * listener, draw-finish callbacks and helpers for zoom animation, right-edge price labels and
 * x-axis time labels. init swaps in the BoundedViewPortHandler before the base setup runs, so the
 * objects the base init builds around mViewPortHandler use it, and it then replaces the base touch
 * listener with the one from getTouchListener. Each onDraw runs beforeDraw, the base draw and then
 * every registered DrawListener, and an exception anywhere in that chain is logged instead of
 * thrown. Subclasses override the simple hooks such as getTimeForX, getLabelForValue and
 * onChartUpdate.
 */
package com.talvidor.financechats.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.jobs.ZoomJob;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.finance.view.ChartView;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.chart.BoundedViewPortHandler;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.v3.chart.DrawListener;
import com.talvidor.financechats.v3.chart.touch.TouchListener;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseCombinedChartView extends CombinedChart implements ChartView {

    /**
     * Assigned in init, which the base constructor calls before this class's field initializers
     * run; it works only because this field has no initializer, which would otherwise overwrite it
     * back to null after init.
     */
    protected BoundedViewPortHandler viewPortHandler;
    protected ChartSettings chartConfig;
    protected TouchListener touchListener;
    protected float xTouchOffset;
    private boolean optimizeScaleX = true;
    /**
     * Created by its initializer after init has run, so init and getTouchListener must not touch
     * it.
     */
    protected Set<DrawListener> drawListeners = new HashSet<>();
    private boolean showRainAnimator;
    private boolean inTradeShowing;
    protected RectF chartRect = new RectF();

    public BaseCombinedChartView(Context context) {
        super(context);
        showRainAnimator = false;
    }

    public BaseCombinedChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showRainAnimator = false;
    }

    public BaseCombinedChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        showRainAnimator = false;
    }

    @Override
    protected void init() {
        mViewPortHandler = viewPortHandler = new BoundedViewPortHandler();
        super.init();
        // getTouchListener runs during the superclass constructor, so an override sees this
        // class's and its own fields not yet initialized.
        mChartTouchListener = touchListener = getTouchListener();
        chartConfig = ChartSettings.getInstance();
    }

    protected TouchListener getTouchListener() {
        return new TouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
    }

    /**
     * Both conditions must hold: the chart must not be fully zoomed out and the optimizeScaleX flag
     * must be true (it starts true).
     */
    public boolean canOptimizeScale() {
        return !isFullyZoomedOut() && optimizeScaleX;
    }

    public void setOptimizeScaleX(boolean z) {
        optimizeScaleX = z;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A failure in any step skips the rest for this frame, including the draw-finish
        // notification.
        try {
            beforeDraw(canvas);

            super.onDraw(canvas);

            notifyDrawFinish(canvas);
        } catch (Exception e) {
            e.printStackTrace();

            ChartSettings.logError(e, "");
        }

    }

    protected void notifyDrawFinish(Canvas canvas) {
        // HashSet iteration gives listeners in no fixed order; a null entry, which the set can
        // hold once, is skipped.
        for (DrawListener listener : drawListeners) {
            if (listener != null) {
                listener.onDrawFinish();
            }
        }
    }

    protected void beforeDraw(Canvas canvas
    ) {
        if (showRainAnimator) {

        }
    }


    public void setAxisLeft(YAxis yAxis) {
        mAxisLeft = yAxis;
    }

    public void setAxisRight(YAxis yAxis) {
        mAxisRight = yAxis;
    }

    public void setXAxis(XAxis XAxis) {
        mXAxis = XAxis;
    }

    public void animateZoom(float scaleX, float scaleY, float orgX, float orgY,
                            YAxis.AxisDependency axis, boolean isZoomToCenter) {
        // Queued rather than applied at once: the base chart runs its viewport jobs later, and the
        // transformer of the given axis maps orgX/orgY from values to pixels.
        addViewportJob(ZoomJob.getInstance(mViewPortHandler, scaleX, scaleY, orgX, orgY,
                getTransformer(axis), axis, this, isZoomToCenter));
    }

    public float getVisibleCenterX() {
        // Midpoint of the visible x range in data units, e.g. lowest 10 and highest 30 give 20.
        return (getLowestVisibleX() + getHighestVisibleX()) / 2;
    }

    public void addDrawListener(DrawListener listener) {
        if (!drawListeners.contains(listener)) {
            drawListeners.add(listener);
        }
    }

    public boolean isDrawAllowed() {
        // Reports whether markers are drawn.
        return mDrawMarkers;
    }

    public void setXTouchOffset(float xTouchOffset) {
        this.xTouchOffset = xTouchOffset;
    }

    /**
     * Back to the state before any touch: no zoom or scroll, no highlight.
     */
    public void resetState() {
        mViewPortHandler.getMatrixTouch().reset();
        // The false flag keeps refresh from invalidating, so the postInvalidate below is the
        // single redraw after the reset and the cleared highlight.
        mViewPortHandler.refresh(mViewPortHandler.getMatrixTouch(), this, false);
        highlightValues(null);
        postInvalidate();
    }

    /**
     * Shows the matrix the chart has just set for itself (set without redrawing).
     */
    public void applyExtraMatrix() {
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchListener != null) {
            // Releasing after the base detach lets the touch listener free what it holds once the
            // view is off screen.
            touchListener.release();
        }
    }

    public float getMinSpacing(float spaceDp) {
        return 10;
    }

    @Override
    public BoundedViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public float getLatestVisibleMinValueY() {
        return 0;
    }

    public float getPkPriceValue() {
        return 0;
    }

    public void onChartUpdate(float currentDx, float dx, boolean fromTouch, PaintingPoint touchPoint) {

    }

    public void drawTip(Canvas canvas, String tipContent, int x, int y, float distance) {
    }

    /**
     * One Paint reused by every label; size, style and color are set again on each call, so calls
     * must come from the drawing thread.
     */
    private final android.graphics.Paint axisLabelPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

    /**
     * A price label on the right edge of the chart at height y: the text on a box in bgColor, in
     * textColor (-1 for white), as the horizontal drawings mark their price.
     */
    public void drawYAxisLabel(Canvas canvas, String text, int bgColor, int textColor, float y) {
        if (text == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // With density 2 the padding is 8px; a 40px-wide text then gives a 56px box.
        float padding = 4f * density;
        axisLabelPaint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
        float width = axisLabelPaint.measureText(text) + 2 * padding;
        android.graphics.Paint.FontMetrics fm = axisLabelPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + padding;
        float right = getViewPortHandler().contentRight();
        // The box grows leftwards from the content's right edge and is centered on y.
        RectF box = new RectF(right - width, y - height / 2, right, y + height / 2);
        axisLabelPaint.setStyle(android.graphics.Paint.Style.FILL);
        axisLabelPaint.setColor(bgColor);
        canvas.drawRoundRect(box, 2f * density, 2f * density, axisLabelPaint);
        axisLabelPaint.setColor(textColor == -1 ? android.graphics.Color.WHITE : textColor);
        // A baseline of y minus half of ascent plus descent centers the glyphs on y, e.g. ascent
        // -20 and descent 5 put it at y + 7.5.
        canvas.drawText(text, box.left + padding, y - (fm.ascent + fm.descent) / 2, axisLabelPaint);
    }

    public String getLabelForValue(float value) {
        return null;
    }

    public long getTimeForX(float x) {
        return System.currentTimeMillis();
    }

    public boolean isPkMode() {
        return false;
    }

    public String getXAxisLabel(long time) {
        // Returns null unless the renderer is a ChartXAxisRenderer and the axis is a ChartXAxis.
        XAxisRenderer xRenderer = getRendererXAxis();
        if (xRenderer instanceof ChartXAxisRenderer) {
            List<TimeMarker> markers = ((ChartXAxisRenderer) xRenderer).getMarkers();
            // Starts at Integer.MAX_VALUE, so with no non-null markers that value is what the
            // temporary marker gets as its format type.
            int type = Integer.MAX_VALUE;
            if (null != markers && markers.size() > 0) {
                for (TimeMarker marker : markers) {
                    if (null == marker) continue;
                    // Keeps the smallest format type among all markers; the loop stops as soon as
                    // it reaches 0.
                    type = Math.min(type, marker.getFormatType());
                    if (type == 0) break;
                }
            }

            XAxis xAxis = getXAxis();
            if (xAxis instanceof ChartXAxis) {
                ChartXAxis _xAxis = (ChartXAxis) xAxis;
                // A throwaway marker at position 0 that carries only the time, formatted with the
                // chosen type in the axis time zone.
                TimeMarker marker = new TimeMarker(0, new Date(time));
                marker.setFormatType(type);
                return marker.formatDate(_xAxis.getTimeZone());
            }
        }
        return null;
    }

    public void setShowRainAnimator(boolean value) {
        this.showRainAnimator = value;
    }

    public void setInTradeShowing(boolean inTradeShowing) {
        this.inTradeShowing = inTradeShowing;
        // The flag is stored in every case, but a redraw happens only while the rain animator is
        // on.
        if (showRainAnimator) {
            invalidate();
        }
    }
}
