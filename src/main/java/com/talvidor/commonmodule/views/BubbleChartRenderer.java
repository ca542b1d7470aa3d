/*
 * Extends the MPAndroidChart bubble renderer so that, after the library draws a data set's
 * bubbles, consecutive entries are joined by line segments. drawExtras adds a bottom axis line and
 * three dashed horizontal reference lines. drawDataSet runs the library drawing first and then
 * drawBubbleLines, which reads the visible index range and pixel size buffer kept in inherited
 * fields. When a data set has icons enabled, the segments are solid and their points are also
 * gathered into fillPath, which then serves as a clip to tint the area under the line. Otherwise
 * the segments are dashed and nothing is filled.
 */
package com.talvidor.commonmodule.views;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.utils.Transformer;
import com.talvidor.commonmodule.utils.PaintLayerHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.resource.R;

public class BubbleChartRenderer extends com.github.mikephil.charting.renderer.BubbleChartRenderer {
    /** paint for drawing the bubble Lines */
    private Paint bubblePaint;
    // 下方线
    private Paint axisPaint;
    // 水平网格参考线
    private final Paint gridPaint;
    private final int axisColor;
    private final Path linePath = new Path();
    private final Path bubbleLinePath = new Path();
    private final PaintLayerHelper layerHelper = new PaintLayerHelper(null);
    /**
     * Pixel position of entry j + 1, filled alongside the inherited pointBuffer, which holds entry
     * j.
     */
    protected float[] valuePoints = new float[2];
    /**
     * Collects the outline under the line during one drawBubbleLines call. It is reset at the
     * start of each call.
     */
    private Path fillPath = new Path();
    private final int lineColor = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc313, 5);
    private android.graphics.Paint fillPaint = new android.graphics.Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleChartRenderer(com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider chart, ChartAnimator animator,
            com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(android.graphics.Paint.Style.STROKE);
        axisColor = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.zx006);
        axisPaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.5f));
        axisPaint.setColor(axisColor);

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(android.graphics.Paint.Style.STROKE);
        bubblePaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(1.0f));
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.zx006));
        gridPaint.setStyle(android.graphics.Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{com.github.mikephil.charting.utils.Utils.convertDpToPixel(4.0f),
                com.github.mikephil.charting.utils.Utils.convertDpToPixel(2.0f)}, 0));
        gridPaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.5f));
    }

    @Override
    public void drawExtras(Canvas c) {
        super.drawExtras(c);
        RectF rect = mViewPortHandler.getContentRect();
        if (rect != null) {
            // The axis line is drawn 1 dp wide along the content bottom. The width and colour
            // changes sit between layerHelper.save and restore on axisPaint.
            layerHelper.save(axisPaint);
            axisPaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(1.0f));
            axisPaint.setColor(ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.zx006));
            c.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, axisPaint);
            layerHelper.restore(axisPaint);
            // Reference lines sit at 1/15, 6/15 and 11/15 of the content height below its top,
            // truncated to whole pixels. For example, top 20 and height 300 give y = 40, 140 and
            // 240.
            int yStep = (int) (rect.top + rect.height() / 15f);
            linePath.reset();
            linePath.moveTo(rect.left, yStep);
            linePath.lineTo(rect.right, yStep);
            c.drawPath(linePath, gridPaint);
            int yStep1 = (int) (rect.top + rect.height() / 15f * 6);
            linePath.reset();
            linePath.moveTo(rect.left, yStep1);
            linePath.lineTo(rect.right, yStep1);
            c.drawPath(linePath, gridPaint);
            int yStep2 = (int) (rect.top + rect.height() / 15f * 11);
            linePath.reset();
            linePath.moveTo(rect.left, yStep2);
            linePath.lineTo(rect.right, yStep2);
            c.drawPath(linePath, gridPaint);
        }
    }

    /**
     * With scaleSqrt, the size is reference times the square root of value over maxValue, so
     * bubble area, not diameter, follows the value. For example, value 25, max 100 and reference
     * 200 give 0.5 × 200 = 100 px. A maxValue of 0 gives the full reference. Without scaleSqrt,
     * the raw value is returned.
     */
    @Override
    protected float getShapeSize(float value, float maxValue, float reference, boolean scaleSqrt) {
        float newValue = value;
        if (scaleSqrt) {
            // calculate the correct scaled bubble size value
            if (maxValue == 0.f) {
                newValue = 1.f;
            } else {
                newValue = (float) Math.sqrt((newValue) / maxValue);
            }
        }

        // multiply the value
        newValue = scaleSqrt ? (reference * newValue) : newValue;
        return newValue;
    }

    @Override
    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet dataSet) {
        // Runs first so the library has drawn the bubbles and set mXBounds and sizeBuffer for this
        // data set before drawBubbleLines reads them.
        super.drawDataSet(c, dataSet);
        // A failure while drawing lines is printed and dropped, and the bubbles already drawn stay
        // in place.
        try {
            // 画线
            drawBubbleLines(c, dataSet);
        } catch (Exception e) {
            e.printStackTrace(); // 防止画线出错导致崩溃处理
        }

    }

    /**
     * Draws the Bubble-Lines (contour, filled) for the given data set.
     *
     * @param canvas
     * @param dataSet
     */
    protected void drawBubbleLines(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float max = Math.abs(sizeBuffer[2] - sizeBuffer[0]);
        float maxBubbleWidth = Math.min(Math.abs(mViewPortHandler.contentBottom() - mViewPortHandler.contentTop()), max);
        final boolean normalizeSize = dataSet.isNormalizeSizeEnabled();
        fillPath.reset();
        // j stops one short of the last visible index because each step also reads entry j + 1.
        // For example, min 0 and range 3 give j = 0, 1, 2 and segments up to entry 3.
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min - 1; j++) {
            final BubbleEntry entry = dataSet.getEntryForIndex(j);
            final BubbleEntry entry2 = dataSet.getEntryForIndex(j + 1);
            pointBuffer[0] = entry.getX();
            pointBuffer[1] = entry.getY() * phaseY;
            valuePoints[0] = entry2.getX();
            valuePoints[1] = entry2.getY() * phaseY;
            trans.pointValuesToPixel(pointBuffer);
            trans.pointValuesToPixel(valuePoints);
            final float shapeHalf = getShapeSize(entry.getSize(), dataSet.getMaxSize(),
                    maxBubbleWidth, normalizeSize) / 2f;
            // Entries whose bubble lies wholly above, below or left of the content area are
            // skipped. The first entry wholly past the right edge ends the loop.
            if (mViewPortHandler.isInBoundsTop(pointBuffer[1] + shapeHalf) && mViewPortHandler.isInBoundsBottom(pointBuffer[1] - shapeHalf) &&
                    mViewPortHandler.isInBoundsLeft(pointBuffer[0] + shapeHalf)) {
                if (!mViewPortHandler.isInBoundsRight(pointBuffer[0] - shapeHalf))
                    break;
                // Set the color of the bubble-line
                int color = dataSet.getColor((int) entry.getX());
                bubblePaint.setColor(color);
                // With icons disabled, segments are dashed 2 dp on, 2 dp off, and no fill points
                // are collected.
                if (!dataSet.isDrawIconsEnabled()) {
                    // 虚线
                    bubblePaint.setPathEffect(new DashPathEffect(new float[]{com.github.mikephil.charting.utils.Utils.convertDpToPixel(2.0f),
                            com.github.mikephil.charting.utils.Utils.convertDpToPixel(2.0f)}, 0));
                } else {
                    bubblePaint.setPathEffect(null);
                    // 填充线路
                    if (fillPath.isEmpty()) {
                        // The fill outline starts at the content bottom under the first drawn
                        // entry, then climbs to each entry's point.
                        fillPath.moveTo(pointBuffer[0], mViewPortHandler.contentBottom());
                    }
                    fillPath.lineTo(pointBuffer[0], pointBuffer[1]);
                    // 关闭
                    if (j == mXBounds.range + mXBounds.min - 1) {
                        // On the last index, the outline runs to the final entry, drops to the
                        // content bottom and closes into a polygon under the line.
                        fillPath.lineTo(valuePoints[0], valuePoints[1]);
                        fillPath.lineTo(valuePoints[0], mViewPortHandler.contentBottom());
                        fillPath.close();
                    }
                }
                bubbleLinePath.reset();
                bubbleLinePath.moveTo(pointBuffer[0], pointBuffer[1]);
                bubbleLinePath.lineTo(valuePoints[0], valuePoints[1]);
                // Reset to STROKE each time because the fill step below switches the shared paint
                // to FILL.
                bubblePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(bubbleLinePath, bubblePaint);
            }
        }
        // 填充区域
        int K = canvas.save();
        // The clip keeps drawColor inside fillPath. When no fill points were collected, the path
        // is empty and nothing is tinted. The tint is the last bubble colour at 8% alpha.
        canvas.clipPath(fillPath);
        bubblePaint.setStyle(Paint.Style.FILL);
        canvas.drawColor(ColorUtils.applyAlpha(0.08f, bubblePaint.getColor()));
        canvas.restoreToCount(K);
    }

    @Override
    public boolean isDrawExtrasEnabled() {
        return true;
    }
}
