/*
 * Draws each ProfitDataSet twice through LineChartRenderer. Each pass is clipped to the band above
 * or below the pixel row of value zero and recoloured, so the line and its optional fill change
 * colour where they cross zero. Other data sets, and sets with no entries, use the base drawing
 * unchanged. While labels are visible, drawExtras then labels each set's highest and lowest
 * entries.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.chart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.dataset.ProfitDataSet;

/**
 * 盈亏折线渲染: a ProfitDataSet's line (and its fill) takes the profit colour above the zero
 * value and the loss colour below it; with labels visible the highest and lowest points carry
 * their values.
 */
public class ProfitLineRenderer extends LineChartRenderer {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean labelsVisible = true;
    private boolean fillArea;

    public ProfitLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param dark     labels for a dark background
     * @param fillArea fill the area between the line and zero, in the line's colours
     */
    public void applyTheme(Context context, boolean dark, boolean fillArea) {
        // drawDataSet copies this onto each ProfitDataSet on every draw, overriding the set's own
        // fill flag.
        this.fillArea = fillArea;
        labelPaint.setColor(dark ? Color.parseColor("#B3FFFFFF") : Color.parseColor("#666666"));
        // Converts 10sp into pixels using the current display metrics.
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
    }

    public void setLabelsVisible(boolean visible) {
        this.labelsVisible = visible;
    }

    @Override
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (!(dataSet instanceof ProfitDataSet) || dataSet.getEntryCount() < 1) {
            super.drawDataSet(c, dataSet);
            return;
        }
        ProfitDataSet set = (ProfitDataSet) dataSet;
        set.setDrawFilled(fillArea);
        set.setFillAlpha(40);
        // This is the pixel y of value zero on the set's axis. The point goes back to its pool as
        // soon as y has been read.
        MPPointD zero = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(0f, 0f);
        float zeroY = (float) zero.y;
        MPPointD.recycleInstance(zero);
        Canvas target = mBitmapCanvas != null ? mBitmapCanvas : c;
        // The profit band runs from just above the content top down to zero, and the loss band
        // from zero to just below the bottom. The line-width margin keeps a stroke at the edge
        // from being cut. With content 20 to 220, zero at 120 and width 2, the bands are 18 to 120
        // and 120 to 222.
        drawPart(c, target, set, set.getProfitColor(), mViewPortHandler.contentTop() - set.getLineWidth(), zeroY);
        drawPart(c, target, set, set.getLossColor(), zeroY, mViewPortHandler.contentBottom() + set.getLineWidth());
    }

    private void drawPart(Canvas c, Canvas target, ProfitDataSet set, Integer color, float top, float bottom) {
        // A missing colour, or a band with no height, skips that half. That happens, for example,
        // when zero lies above the content area.
        if (color == null || bottom <= top) return;
        int save = target.save();
        // Both canvases are clipped to the same band because the base drawing may paint on either.
        // Each one is restored to its own saved count afterwards.
        target.clipRect(mViewPortHandler.contentLeft(), top, mViewPortHandler.contentRight(), bottom);
        int saveC = c.save();
        c.clipRect(mViewPortHandler.contentLeft(), top, mViewPortHandler.contentRight(), bottom);
        set.setColor(color);
        set.setFillColor(color);
        super.drawDataSet(c, set);
        c.restoreToCount(saveC);
        target.restoreToCount(save);
    }

    @Override
    public void drawExtras(Canvas c) {
        super.drawExtras(c);
        if (!labelsVisible || mChart.getLineData() == null) return;
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!(dataSet instanceof ProfitDataSet) || dataSet.getEntryCount() < 2) continue;
            Entry max = null;
            Entry min = null;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry e = dataSet.getEntryForIndex(i);
                // Strict comparisons keep the first of several equal values. So a flat series
                // picks one entry for both, and only the upper label is drawn.
                if (max == null || e.getY() > max.getY()) max = e;
                if (min == null || e.getY() < min.getY()) min = e;
            }
            drawLabel(c, dataSet, max, true);
            if (min != max) drawLabel(c, dataSet, min, false);
        }
    }

    private void drawLabel(Canvas c, ILineDataSet dataSet, Entry entry, boolean above) {
        MPPointD point = mChart.getTransformer(dataSet.getAxisDependency())
                .getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
        float x = (float) point.x;
        float y = (float) point.y;
        MPPointD.recycleInstance(point);
        String text = NumberFormatUtils.formatNumber(entry.getY(), 2);
        float half = labelPaint.measureText(text) / 2;
        // Kept inside the content: a label at an edge is moved in.
        x = Math.max(mViewPortHandler.contentLeft() + half, Math.min(mViewPortHandler.contentRight() - half, x));
        float gap = labelPaint.getTextSize() / 2;
        // Above the point, the baseline sits half a text height over it. Below, the text's top
        // sits half a height under it, because the baseline is the bottom of the text.
        c.drawText(text, x, above ? y - gap : y + gap + labelPaint.getTextSize(), labelPaint);
    }
}
