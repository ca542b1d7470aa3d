// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Draws the bubbles, sized relative to the content and the largest bubble. */
public class BubbleChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected BubbleDataProvider mChart;
    protected float[] sizeBuffer = new float[4];
    protected float[] pointBuffer = new float[2];
    private final float[] _hsvBuffer = new float[3];

    public BubbleChartRenderer(BubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1.5f));
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BubbleData bubbleData = mChart.getBubbleData();
        for (IBubbleDataSet set : bubbleData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }
    }

    /** The drawn diameter of a bubble: reference scaled by sqrt(size / max) when normalized. */
    protected float getShapeSize(float entrySize, float maxSize, float reference, boolean normalizeSize) {
        final float factor = normalizeSize ? ((maxSize == 0f) ? 1f : (float) Math.sqrt(entrySize / maxSize)) : entrySize;
        return reference * factor;
    }

    protected void drawDataSet(Canvas c, IBubbleDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) return;
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        mXBounds.set(mChart, dataSet);
        sizeBuffer[0] = 0f;
        sizeBuffer[2] = 1f;
        trans.pointValuesToPixel(sizeBuffer);
        boolean normalizeSize = dataSet.isNormalizeSizeEnabled();
        final float maxBubbleWidth = Math.abs(sizeBuffer[2] - sizeBuffer[0]);
        final float maxBubbleHeight = Math.abs(mViewPortHandler.contentBottom() - mViewPortHandler.contentTop());
        final float referenceSize = Math.min(maxBubbleHeight, maxBubbleWidth);
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            final BubbleEntry entry = dataSet.getEntryForIndex(j);
            pointBuffer[0] = entry.getX();
            pointBuffer[1] = entry.getY() * phaseY;
            trans.pointValuesToPixel(pointBuffer);
            float shapeHalf = getShapeSize(entry.getSize(), dataSet.getMaxSize(), referenceSize, normalizeSize) / 2f;
            if (!mViewPortHandler.isInBoundsTop(pointBuffer[1] + shapeHalf) || !mViewPortHandler.isInBoundsBottom(pointBuffer[1] - shapeHalf)) continue;
            if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0] + shapeHalf)) continue;
            if (!mViewPortHandler.isInBoundsRight(pointBuffer[0] - shapeHalf)) break;
            mRenderPaint.setColor(dataSet.getColor((int) entry.getX()));
            c.drawCircle(pointBuffer[0], pointBuffer[1], shapeHalf, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BubbleData bubbleData = mChart.getBubbleData();
        if (bubbleData == null || !isDrawingValuesAllowed(mChart)) return;
        final List<IBubbleDataSet> dataSets = bubbleData.getDataSets();
        float lineHeight = Utils.calcTextHeight(mValuePaint, "1");
        for (int i = 0; i < dataSets.size(); i++) {
            IBubbleDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1) continue;
            applyValueTextStyle(dataSet);
            final float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            final float phaseY = mAnimator.getPhaseY();
            mXBounds.set(mChart, dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            float[] pt = new float[2];
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                BubbleEntry entry = dataSet.getEntryForIndex(j);
                pt[0] = entry.getX();
                pt[1] = entry.getY() * phaseY;
                trans.pointValuesToPixel(pt);
                int valueTextColor = dataSet.getValueTextColor(j);
                // Text alpha follows phaseX alone in this stub. MPAndroidChart switches to phaseY
                // once phaseX has reached 1, so a y-only animation fades the values in there but
                // leaves them opaque here.
                valueTextColor = Color.argb(Math.round(255.f * phaseX), Color.red(valueTextColor), Color.green(valueTextColor), Color.blue(valueTextColor));
                if (!mViewPortHandler.isInBoundsRight(pt[0])) break;
                if (!mViewPortHandler.isInBoundsLeft(pt[0]) || !mViewPortHandler.isInBoundsY(pt[1])) continue;
                // Only the value text is drawn. This stub never draws an entry's icon, while
                // MPAndroidChart also draws it when icons are enabled for the data set.
                if (dataSet.isDrawValuesEnabled()) {
                    drawValue(c, dataSet.getValueFormatter(), entry.getSize(), entry, i, pt[0], pt[1] + (0.5f * lineHeight), valueTextColor);
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BubbleData bubbleData = mChart.getBubbleData();
        float phaseY = mAnimator.getPhaseY();
        for (Highlight high : indices) {
            IBubbleDataSet set = bubbleData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            final BubbleEntry entry = set.getEntryForXValue(high.getX(), high.getY());
            if (entry == null || entry.getY() != high.getY()) continue;
            if (!isInBoundsX(entry, set)) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            sizeBuffer[0] = 0f;
            sizeBuffer[2] = 1f;
            trans.pointValuesToPixel(sizeBuffer);
            boolean normalizeSize = set.isNormalizeSizeEnabled();
            final float maxBubbleWidth = Math.abs(sizeBuffer[2] - sizeBuffer[0]);
            final float maxBubbleHeight = Math.abs(mViewPortHandler.contentBottom() - mViewPortHandler.contentTop());
            final float referenceSize = Math.min(maxBubbleHeight, maxBubbleWidth);
            pointBuffer[0] = entry.getX();
            pointBuffer[1] = entry.getY() * phaseY;
            trans.pointValuesToPixel(pointBuffer);
            high.setDraw(pointBuffer[0], pointBuffer[1]);
            float shapeHalf = getShapeSize(entry.getSize(), set.getMaxSize(), referenceSize, normalizeSize) / 2f;
            int originalColor = set.getColor((int) entry.getX());
            Color.RGBToHSV(Color.red(originalColor), Color.green(originalColor), Color.blue(originalColor), _hsvBuffer);
            _hsvBuffer[2] *= 0.5f;
            mHighlightPaint.setColor(Color.HSVToColor(Color.alpha(originalColor), _hsvBuffer));
            mHighlightPaint.setStrokeWidth(set.getHighlightCircleWidth());
            // The highlight circle is drawn without the viewport bounds checks that drawDataSet
            // makes. MPAndroidChart skips a highlighted bubble that lies outside the content area.
            c.drawCircle(pointBuffer[0], pointBuffer[1], shapeHalf, mHighlightPaint);
        }
    }
}
