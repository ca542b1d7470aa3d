// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the pie slices, the hole and its centre text, the values and entry labels. */
public class PieChartRenderer extends DataRenderer {

    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mValueLinePaint;
    private final Paint mCenterTextPaint;
    protected Paint mEntryLabelsPaint;
    private final Path mPathBuffer = new Path();
    private final RectF mInnerRectBuffer = new RectF();

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setTextAlign(Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Align.CENTER);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintHole() {
        return mHolePaint;
    }

    public Paint getPaintTransparentCircle() {
        return mTransparentCirclePaint;
    }

    public Paint getPaintCenterText() {
        return mCenterTextPaint;
    }

    public Paint getPaintEntryLabels() {
        return mEntryLabelsPaint;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        PieData pieData = mChart.getData();
        IPieDataSet set = pieData.getDataSet();
        // In this stub the slices go straight onto the given canvas; MPAndroidChart first draws
        // them into a chart-sized bitmap, which drawExtras later copies onto the canvas.
        if (set != null && set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
    }

    /** Each slice as an arc of its angle, turned by the rotation and revealed by the animation. */
    protected void drawDataSet(Canvas c, IPieDataSet dataSet) {
        float angle = 0;
        float rotationAngle = mChart.getRotationAngle();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        final RectF circleBox = mChart.getCircleBox();
        final float[] drawAngles = mChart.getDrawAngles();
        float sliceSpace = dataSet.getSliceSpace();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < dataSet.getEntryCount() && j < drawAngles.length; j++) {
            float sliceAngle = drawAngles[j];
            PieEntry e = dataSet.getEntryForIndex(j);
            if (Math.abs(e.getY()) > Utils.FDEG2RAD * 0 && sliceAngle > 0f && !mChart.needsHighlight(j)) {
                mRenderPaint.setColor(dataSet.getColor(j));
                float sliceSpaceAngle = circleBox.width() <= 0 ? 0f : sliceSpace / (Utils.FDEG2RAD * circleBox.width() / 2f);
                float start = rotationAngle + (angle + sliceSpaceAngle / 2f) * phaseY;
                float sweep = Math.max(0f, (sliceAngle - sliceSpaceAngle) * phaseY);
                mPathBuffer.reset();
                MPPointF center = mChart.getCenterCircleBox();
                // In this stub each slice is a full wedge from the centre, so the hole appears
                // only where drawHole paints over it; MPAndroidChart cuts the hole out of the
                // slice path itself, so a transparent hole colour shows what lies behind.
                mPathBuffer.moveTo(center.x, center.y);
                mPathBuffer.arcTo(circleBox, start, sweep);
                mPathBuffer.close();
                MPPointF.recycleInstance(center);
                c.drawPath(mPathBuffer, mRenderPaint);
            }
            angle += sliceAngle * phaseX;
        }
    }

    @Override
    public void drawValues(Canvas c) {
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float rotationAngle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float labelRadiusOffset = radius / 10f * 3.6f;
        if (mChart.isDrawHoleEnabled()) labelRadiusOffset = (radius - (radius / 100f * mChart.getHoleRadius())) / 2f;
        final float labelRadius = radius - labelRadiusOffset;
        PieData data = mChart.getData();
        IPieDataSet dataSet = data.getDataSet();
        if (dataSet == null) return;
        float yValueSum = data.getYValueSum();
        boolean drawEntryLabels = mChart.isDrawEntryLabelsEnabled();
        boolean drawValues = dataSet.isDrawValuesEnabled();
        if (!drawValues && !drawEntryLabels) return;
        applyValueTextStyle(dataSet);
        float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f);
        float angle;
        for (int j = 0; j < dataSet.getEntryCount() && j < drawAngles.length; j++) {
            PieEntry entry = dataSet.getEntryForIndex(j);
            angle = j == 0 ? 0.f : absoluteAngles[j - 1] * phaseX;
            final float sliceAngle = drawAngles[j];
            final float transformedAngle = rotationAngle + angle + sliceAngle / 2f;
            float value = mChart.isUsePercentValuesEnabled() && yValueSum != 0 ? entry.getY() / yValueSum * 100f : entry.getY();
            final float sliceXBase = (float) Math.cos(transformedAngle * phaseY * Utils.FDEG2RAD);
            final float sliceYBase = (float) Math.sin(transformedAngle * phaseY * Utils.FDEG2RAD);
            float x = labelRadius * sliceXBase + center.x;
            float y = labelRadius * sliceYBase + center.y;
            if (dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                // a line from inside the slice out past its edge, then sideways to the text
                final float line1Radius = radius * dataSet.getValueLinePart1OffsetPercentage() / 100.f;
                final float polyline2Width = dataSet.getValueLinePart2Length() * radius;
                final float pt0x = line1Radius * sliceXBase + center.x;
                final float pt0y = line1Radius * sliceYBase + center.y;
                final float pt1x = radius * (1 + dataSet.getValueLinePart1Length()) * sliceXBase + center.x;
                final float pt1y = radius * (1 + dataSet.getValueLinePart1Length()) * sliceYBase + center.y;
                final boolean right = transformedAngle % 360.0 >= 90.0 && transformedAngle % 360.0 <= 270.0 ? false : true;
                final float pt2x = right ? pt1x + polyline2Width : pt1x - polyline2Width;
                mValueLinePaint.setColor(dataSet.getValueLineColor());
                mValueLinePaint.setStrokeWidth(dataSet.getValueLineWidth());
                if (drawValues) {
                    c.drawLine(pt0x, pt0y, pt1x, pt1y, mValueLinePaint);
                    c.drawLine(pt1x, pt1y, pt2x, pt1y, mValueLinePaint);
                }
                x = pt2x;
                y = pt1y;
                mValuePaint.setTextAlign(right ? Align.LEFT : Align.RIGHT);
            } else {
                mValuePaint.setTextAlign(Align.CENTER);
            }
            if (drawValues) {
                drawValue(c, dataSet.getValueFormatter(), value, entry, 0, x, y, dataSet.getValueTextColor(j));
                if (j < data.getEntryCount() && entry.getLabel() != null && drawEntryLabels) {
                    c.drawText(entry.getLabel(), x, y + lineHeight, mEntryLabelsPaint);
                }
            } else if (entry.getLabel() != null) {
                c.drawText(entry.getLabel(), x, y + lineHeight / 2f, mEntryLabelsPaint);
            }
        }
        MPPointF.recycleInstance(center);
    }

    @Override
    public void drawExtras(Canvas c) {
        drawHole(c);
        drawCenterText(c);
    }

    protected void drawHole(Canvas c) {
        if (mChart.isDrawHoleEnabled()) {
            float radius = mChart.getRadius();
            float holeRadius = radius * (mChart.getHoleRadius() / 100);
            MPPointF center = mChart.getCenterCircleBox();
            if (Color.alpha(mHolePaint.getColor()) > 0) c.drawCircle(center.x, center.y, holeRadius, mHolePaint);
            // In this stub the transparent ring keeps its paint alpha; MPAndroidChart scales that
            // alpha by the animator's X and Y phases, so the ring fades in with the animation.
            if (Color.alpha(mTransparentCirclePaint.getColor()) > 0 && mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
                float secondHoleRadius = radius * (mChart.getTransparentCircleRadius() / 100);
                mPathBuffer.reset();
                mPathBuffer.addCircle(center.x, center.y, secondHoleRadius, Path.Direction.CW);
                mPathBuffer.addCircle(center.x, center.y, holeRadius, Path.Direction.CCW);
                c.drawPath(mPathBuffer, mTransparentCirclePaint);
            }
            MPPointF.recycleInstance(center);
        }
    }

    protected void drawCenterText(Canvas c) {
        CharSequence centerText = mChart.getCenterText();
        if (!mChart.isDrawCenterTextEnabled() || centerText == null || centerText.length() == 0) return;
        MPPointF center = mChart.getCenterCircleBox();
        MPPointF offset = mChart.getCenterTextOffset();
        // In this stub the text is split on newlines and drawn as plain lines, with no wrapping;
        // MPAndroidChart lays it out with a StaticLayout fitted inside the hole, which wraps the
        // text and keeps its span styling.
        String[] lines = centerText.toString().split("\n");
        float lineHeight = Utils.getLineHeight(mCenterTextPaint);
        float y = center.y + offset.y - lineHeight * (lines.length - 1) / 2f + Utils.calcTextHeight(mCenterTextPaint, "Q") / 2f;
        for (String line : lines) {
            c.drawText(line, center.x + offset.x, y, mCenterTextPaint);
            y += lineHeight;
        }
        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(offset);
    }

    /** A highlighted slice moves out by the data set's selection shift. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float rotationAngle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        final RectF circleBox = mChart.getCircleBox();
        IPieDataSet set = mChart.getData().getDataSet();
        if (set == null || !set.isHighlightEnabled()) return;
        for (Highlight h : indices) {
            int index = (int) h.getX();
            if (index >= drawAngles.length) continue;
            float angle = index == 0 ? 0.f : absoluteAngles[index - 1] * phaseX;
            float sliceAngle = drawAngles[index];
            float shift = set.getSelectionShift();
            mInnerRectBuffer.set(circleBox.left - shift, circleBox.top - shift, circleBox.right + shift, circleBox.bottom + shift);
            mRenderPaint.setColor(set.getColor(index));
            MPPointF center = mChart.getCenterCircleBox();
            mPathBuffer.reset();
            mPathBuffer.moveTo(center.x, center.y);
            mPathBuffer.arcTo(mInnerRectBuffer, rotationAngle + angle * phaseY, sliceAngle * phaseY);
            mPathBuffer.close();
            MPPointF.recycleInstance(center);
            c.drawPath(mPathBuffer, mRenderPaint);
        }
    }
}
