/*
 * Draws a chart's time axis from the time markers of a ChartXAxis, and hands drawing back to the
 * library whenever the axis has no markers. For labels, each marker's position is mapped to a
 * pixel x through the transformer. Markers outside the content area are skipped. Each label is
 * centred on its marker, or clamped inside the chart, and is dropped when it would start within a
 * gap of the last drawn label. For grid lines, one reused Path draws a vertical line from the
 * content bottom to the top at each visible marker. The setters store flags that both render
 * methods read on every draw.
 */
package com.talvidor.financechats.uschart.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the time axis from its time markers: a label under each marker that fits (in the axis's
 * time zone), and a vertical grid line at each marker. A plain XAxis is drawn as usual.
 */
public class ChartXAxisRenderer extends com.github.mikephil.charting.renderer.XAxisRenderer {
    private boolean adjustLabels;
    private boolean sparseLabels;
    private boolean labelsEnabled = true;
    private boolean gridEnabled = true;
    private boolean showLeftAxis;
    private boolean subChart;
    private int chartType;
    private float labelOffset;
    private final Path gridPath = new Path();

    public ChartXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        // The default label offset is 4dp in pixels. It is the distance between the bottom of the
        // content area and the top of the label text.
        this.labelOffset = ChartUtils.dpToPx(4f);
    }

    public ChartXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, Context context) {
        this(viewPortHandler, xAxis, trans);
    }

    public ChartXAxis getXAxis() {
        // Null for a plain XAxis, which sends both render methods down the library's own drawing
        // path.
        return mXAxis instanceof ChartXAxis ? (ChartXAxis) mXAxis : null;
    }

    public List<TimeMarker> getMarkers() {
        ChartXAxis axis = getXAxis();
        // Gives an empty list rather than null when the axis holds no markers.
        return axis != null ? axis.getTimeMarkers() : new ArrayList<>();
    }

    /**
     * Keeps the first and last labels inside the chart instead of centring them on their marker.
     */
    public void setAdjustLabels(boolean adjustLabels) {
        this.adjustLabels = adjustLabels;
    }

    /**
     * Keeps a wider gap between labels, leaving out more of them.
     */
    public void setSparseLabels(boolean sparseLabels) {
        this.sparseLabels = sparseLabels;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    public void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
    }

    /**
     * With a left price axis the first label starts right of it.
     */
    public void setShowLeftAxis(boolean showLeftAxis) {
        this.showLeftAxis = showLeftAxis;
    }

    public void setShowLeftValues(boolean showLeftValues) {
        setShowLeftAxis(showLeftValues);
    }

    /**
     * A sub chart shares the main chart's time axis and draws no labels of its own.
     */
    public void setSubChart(boolean subChart) {
        this.subChart = subChart;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public void updateChartType(int chartType) {
        setChartType(chartType);
    }

    public void setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
    }

    private boolean hasMarkers() {
        ChartXAxis axis = getXAxis();
        return axis != null && !axis.getTimeMarkers().isEmpty();
    }

    /**
     * Only the x pixel matters, so y is 0. The point comes from a pool and is recycled right after
     * it is read, so it must not be kept.
     */
    private float xOf(float position) {
        MPPointD point = mTrans.getPixelForValues(position, 0f);
        float x = (float) point.x;
        MPPointD.recycleInstance(point);
        return x;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        ChartXAxis axis = getXAxis();
        // Without markers, only labelsEnabled and subChart are checked; the axis's own label flags
        // are not.
        if (!hasMarkers()) {
            if (labelsEnabled && !subChart) {
                super.renderAxisLabels(c);
            }
            return;
        }
        if (!labelsEnabled || subChart || !axis.isShowLabels() || !axis.isDrawTimeLabels() || !axis.isEnabled()) {
            return;
        }
        Paint paint = mAxisLabelPaint;
        paint.setTypeface(axis.getTypeface());
        paint.setTextSize(axis.getTextSize());
        paint.setColor(axis.textColor != 0 ? axis.textColor : axis.getTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting it moves the baseline down until the text top sits
        // labelOffset (plus the axis bottom offset) below the content.
        float y = mViewPortHandler.contentBottom() + labelOffset - fm.ascent + axis.getBottomOffset();
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        // Right edge of the last drawn label. Negative infinity lets the first visible label
        // through.
        float lastRight = Float.NEGATIVE_INFINITY;
        // Labels never overlap; sparse labels keep a wider gap between them.
        float gap = ChartUtils.dpToPx(sparseLabels ? 16f : 4f);
        List<TimeMarker> markers = axis.getTimeMarkers();
        for (int i = 0; i < markers.size(); i++) {
            TimeMarker marker = markers.get(i);
            String text = marker.formatDate(axis.getTimeZone());
            if (text == null || text.isEmpty()) {
                continue;
            }
            float width = paint.measureText(text);
            float x = xOf(marker.getPosition());
            // A marker counts as visible by its pixel x alone, so a centred label near an edge can
            // still run past it.
            if (x < left || x > right) {
                continue;
            }
            float start = x - width / 2;
            // For example, with left 40, right 400 and width 60, a marker at x 50 gives start 20,
            // clamped to 40. A marker at x 390 gives start 360, clamped to 340.
            if (adjustLabels || showLeftAxis) {
                start = Math.max(left, Math.min(start, right - width));
            }
            // Labels go in list order, and each is compared only to the last drawn one. For
            // example, if lastRight is 100 and the gap is 4px, a label starting at 102 is skipped.
            if (start < lastRight + gap) {
                continue;
            }
            c.drawText(text, start, y, paint);
            lastRight = start + width;
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        ChartXAxis axis = getXAxis();
        if (!hasMarkers()) {
            if (gridEnabled) {
                super.renderGridLines(c);
            }
            return;
        }
        // Lines are drawn only when the renderer flag and both axis flags allow them.
        if (!gridEnabled || !axis.isShowVerticalLines() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setStrokeWidth(axis.getGridLineWidth());
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
        float top = mViewPortHandler.contentTop();
        float bottom = mViewPortHandler.contentBottom();
        for (TimeMarker marker : axis.getTimeMarkers()) {
            float x = xOf(marker.getPosition());
            if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) {
                continue;
            }
            // The shared path must be cleared first, or each draw would repeat every earlier line.
            gridPath.reset();
            gridPath.moveTo(x, bottom);
            gridPath.lineTo(x, top);
            c.drawPath(gridPath, mGridPaint);
        }
    }
}
