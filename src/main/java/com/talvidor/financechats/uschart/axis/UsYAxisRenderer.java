package com.talvidor.financechats.uschart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.NumberFormatUtils;

import java.util.List;

/**
 * Draws a price axis: prices with the axis's decimals, or, on a UsYAxis in percent mode, the
 * change from its base price in percent. The top and bottom labels can be kept inside the chart,
 * and the labels can be switched off while the grid stays.
 */
public class UsYAxisRenderer extends com.github.mikephil.charting.renderer.YAxisRenderer {

    /**
     * Text settings of the labels.
     */
    public class LabelPainter {
        public void setTypeface(Typeface typeface) {
            mAxisLabelPaint.setTypeface(typeface);
            mYAxis.setTypeface(typeface);
        }

        public void setTextColor(int color) {
            mAxisLabelPaint.setColor(color);
            mYAxis.setTextColor(color);
        }
    }

    /**
     * Label modes: prices, or the change in percent on the percent axis.
     */
    public static final int LABEL_MODE_PRICE = 1;
    public static final int LABEL_MODE_PERCENT = 2;

    private final LabelPainter labelPainter = new LabelPainter();
    private boolean drawLabelsEnabled = true;
    private boolean adjustLabels = true;
    private int labelMode = LABEL_MODE_PRICE;
    private float labelOffsetX;
    private float labelOffsetTop;
    private float labelOffsetBottom;

    public UsYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    public LabelPainter getLabelPainter() {
        return labelPainter;
    }

    public void setDrawLabelsEnabled(boolean drawLabelsEnabled) {
        this.drawLabelsEnabled = drawLabelsEnabled;
    }

    /**
     * Keeps the top and bottom labels inside the chart area.
     */
    public void setAdjustLabels(boolean adjustLabels) {
        this.adjustLabels = adjustLabels;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    /**
     * Offsets of the labels in dp: sideways, and from the top and the bottom of the chart.
     */
    public void setLabelOffsets(int x, int top, int bottom) {
        this.labelOffsetX = ChartUtils.dpToPx(x);
        this.labelOffsetTop = ChartUtils.dpToPx(top);
        this.labelOffsetBottom = ChartUtils.dpToPx(bottom);
    }

    /**
     * The lowest and highest value of the axis as last computed.
     */
    public float[] getMinMax() {
        return new float[]{mYAxis.mAxisMinimum, mYAxis.mAxisMaximum};
    }

    /**
     * Width the labels need: the widest label (or the axis's long label) plus the offset.
     */
    public float getRectWidth() {
        float width = 0;
        String longLabel = mYAxis instanceof UsYAxis ? ((UsYAxis) mYAxis).getLongLabel() : null;
        if (longLabel != null) {
            width = mAxisLabelPaint.measureText(longLabel);
        }
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            width = Math.max(width, mAxisLabelPaint.measureText(labelAt(i)));
        }
        return width + mYAxis.getXOffset() * 2 + labelOffsetX;
    }

    private String labelAt(int index) {
        if (mYAxis instanceof UsYAxis) {
            return formatLabel(mYAxis.mEntries[index]);
        }
        return mYAxis.getFormattedLabel(index);
    }

    /**
     * The label of a value on this axis: the price with the axis's decimals, or the change in
     * percent on the percent axis.
     */
    public String formatLabel(float value) {
        if (mYAxis instanceof UsYAxis) {
            UsYAxis axis = (UsYAxis) mYAxis;
            float base = axis.getPercentBase();
            if ((axis.isPercentMode() || labelMode == LABEL_MODE_PERCENT) && base != 0) {
                return NumberFormatUtils.formatPercent((value - base) / base);
            }
            return NumberFormatUtils.formatAxisValue(value, axis.getDecimalPlaces());
        }
        return mYAxis.getValueFormatter().getFormattedValue(value, mYAxis);
    }

    /**
     * The value of each shown line at x, written at the axis at the line's height in the line's
     * colour.
     */
    public void drawValueLabels(Canvas c, List<ILineDataSet> dataSets, int x) {
        Paint.Align align = mAxisLabelPaint.getTextAlign();
        int color = mAxisLabelPaint.getColor();
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        float[] point = new float[2];
        for (ILineDataSet set : dataSets) {
            if (!set.isVisible()) {
                continue;
            }
            Entry entry = set.getEntryForXValue(x, Float.NaN);
            if (entry == null) {
                continue;
            }
            point[0] = entry.getX();
            point[1] = entry.getY();
            mTrans.pointValuesToPixel(point);
            mAxisLabelPaint.setColor(set.getColor());
            c.drawText(formatLabel(entry.getY()), mViewPortHandler.contentRight() - labelOffsetX, point[1], mAxisLabelPaint);
        }
        mAxisLabelPaint.setTextAlign(align);
        mAxisLabelPaint.setColor(color);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!drawLabelsEnabled) {
            return;
        }
        super.renderAxisLabels(c);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float top = mViewPortHandler.contentTop() + labelOffsetTop - fm.ascent;
        float bottom = mViewPortHandler.contentBottom() - labelOffsetBottom - fm.descent;
        float x = fixedPosition + (mAxisLabelPaint.getTextAlign() == Paint.Align.RIGHT ? -labelOffsetX : labelOffsetX);
        for (int i = from; i < to; i++) {
            float y = positions[i * 2 + 1] + offset;
            if (adjustLabels) {
                y = Math.max(top, Math.min(bottom, y));
            }
            c.drawText(labelAt(i), x, y, mAxisLabelPaint);
        }
    }
}
