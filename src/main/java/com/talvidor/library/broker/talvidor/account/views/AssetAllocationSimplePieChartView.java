/*
 * Draws an asset-allocation donut with two concentric rings: non-negative values go on the outer
 * ring and negative values on the inner one, or on the outer one when no non-negative values
 * exist. setData builds start and sweep angles in buildSlices and invalidates; onMeasure sizes a
 * square view and both ring rectangles; onDraw paints track circles and then each slice as a
 * stroked arc. Both rings share one scale, the larger absolute sum, so the smaller side fills only
 * part of its ring.
 */
package com.talvidor.library.broker.talvidor.account.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssetAllocationSimplePieChartView extends View {
    /**
     * Shared by every arc; STROKE style is set once, while width and color are reset before each
     * arc.
     */
    private Paint paint;
    private RectF arcRect;
    private RectF innerArcRect;
    private int progressWidth;
    private int gap;
    private List<PieSliceViewModel> positiveSlices;
    private List<PieSliceViewModel> negativeSlices;
    private int trackColor;
    private int emptyColor = 0;
    private final Comparator<PieChartData> valueComparator = (simpeChartData, t1) -> compareByValue(simpeChartData, t1);

    public AssetAllocationSimplePieChartView(Context context) {
        this(context, null);
    }

    public AssetAllocationSimplePieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetAllocationSimplePieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        progressWidth = dpToPx(8);
        gap = dpToPx(3);
        arcRect = new RectF();
        innerArcRect = new RectF();
        trackColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006);
        emptyColor = ThemeUtils.applyAlphaRatio(0.01f, ThemeUtils.resolveThemeColor(getContext(), R.attr.zx004));
    }

    /**
     * Ring rectangles are computed in onMeasure, so a new width moves them only on the next
     * measure pass.
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The stroke is centered on the arc path, so half its width is added to the largest
        // padding to keep it inside the view; padding 0 and width 16 give pad 8.
        int pad = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()))
                + progressWidth / 2;
        // Width is resolved against a default dimension and used for both sides, so the view is
        // square whatever the height spec says.
        int viewSize = resolveSize(
                getResources().getDimensionPixelOffset(R.dimen.dd160), widthMeasureSpec);
        setMeasuredDimension(viewSize, viewSize);
        arcRect.set(pad, pad, getMeasuredWidth() - pad, getMeasuredWidth() - pad);
        // The inner ring is inset by one stroke plus gap; with pad 8, width 16 and gap 6 its
        // rectangle starts at 30, its stroke at 22, leaving 6 clear after the outer stroke ends at
        // 16.
        innerArcRect.set(pad + progressWidth + gap, pad + progressWidth + gap, getMeasuredWidth() - pad - progressWidth - gap, getMeasuredWidth() - pad - progressWidth - gap);
    }


    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Track circles go on both rings whenever either list has slices, even when the inner ring
        // will carry none.
        if (!CollectionUtils.isEmpty(positiveSlices) || !CollectionUtils.isEmpty(negativeSlices)) {
            // 画基础圆环
            paint.setStrokeWidth(progressWidth);
            paint.setColor(trackColor);
            canvas.drawArc(innerArcRect, 0, 360, false, paint);
            canvas.drawArc(arcRect, 0, 360, false, paint);
        }

        if (!CollectionUtils.isEmpty(positiveSlices)) {
            for (int i = 0; i < positiveSlices.size(); i++) {
                drawSlice(canvas, arcRect, positiveSlices.get(i));
            }
        }
        // With no positive slices, negatives use the outer ring, so an all-negative chart still
        // fills the outer ring.
        if (!CollectionUtils.isEmpty(negativeSlices)) {
            for (int i = 0; i < negativeSlices.size(); i++) {
                if (CollectionUtils.isEmpty(positiveSlices)) {
                    drawSlice(canvas, arcRect, negativeSlices.get(i));
                } else {
                    drawSlice(canvas, innerArcRect, negativeSlices.get(i));
                }
            }
        }
    }

    private void drawSlice(Canvas canvas, RectF rectF, PieSliceViewModel slice) {
        paint.setStrokeWidth(progressWidth);
        paint.setColor(slice.color);
        canvas.drawArc(rectF, slice.startAngle, slice.sweepAngle, false, paint);
    }


    public void setData(PieChartData[] data) {
        buildSlices(data);
        invalidate();
    }

    private void buildSlices(PieChartData[] data) {
        positiveSlices = new ArrayList<>();
        negativeSlices = new ArrayList<>();

        // With no data each ring gets one full-circle slice in emptyColor over the track.
        if (data == null || data.length == 0) {
            addEmptyPositiveSlice();
            addEmptyNegativeSlice();
            return;
        }

        List<PieChartData> positiveList = new ArrayList<>();
        List<PieChartData> negativeList = new ArrayList<>();
        float sumPositiveValue = 0;
        float sumNegativeValue = 0;


        for (PieChartData pieChartData : data) {
            // Zero counts as positive; a NaN value fails both tests and is dropped.
            if (pieChartData.value >= 0) {
                sumPositiveValue += pieChartData.value;
                positiveList.add(pieChartData);
            } else if (pieChartData.value < 0) {
                sumNegativeValue += pieChartData.value;
                negativeList.add(pieChartData);
            }
        }

        // If every non-negative value is zero, each is overwritten with 1 on the caller's own
        // objects and the sum becomes the count, so three zeros give three slices of 120 minus one
        // gap each.
        if (sumPositiveValue == 0) {
            sumPositiveValue = positiveList.size();
            for (int i = 0; i < sumPositiveValue; i++) {
                positiveList.get(i).value = 1;
            }
        }

        // Negative values are strictly below zero, so this sum is zero only when the list is
        // empty, and the loop then does nothing.
        if (sumNegativeValue == 0) {
            sumNegativeValue = negativeList.size();
            for (int i = 0; i < sumNegativeValue; i++) {
                negativeList.get(i).value = 1;
            }
        }

        // Reached only when both lists are empty, such as all values NaN; the slice lists stay
        // empty and nothing is drawn.
        if (sumPositiveValue == 0 && sumNegativeValue == 0) {
            return;
        }

        // Ascending order: the smallest positive is drawn first, while among negatives the most
        // negative comes first.
        Collections.sort(positiveList, valueComparator);
        Collections.sort(negativeList, valueComparator);

        // Positives 10 and 30 with one negative of -20 give 40, so the negative ring fills half
        // its circle while the positive ring fills all of it.
        BigDecimal totalValue = new BigDecimal(String.valueOf(Math.max(Math.abs(sumPositiveValue), Math.abs(sumNegativeValue))));

        if (sumPositiveValue != 0) {
            float gap;
            if (positiveList.size() == 1) {
                gap = 0f;
            } else {
                gap = DensityUtils.dpToPx(getContext(), 1);
            }
            float totalAngle = 360 - positiveList.size() * gap;
            // 270 is the top of the circle, as Canvas angles run clockwise from 3 o'clock.
            float startAngle = 270;
            float sumAngle = 0;
            for (int i = 0; i < positiveList.size(); i++) {
                PieChartData data1 = positiveList.get(i);
                if (data1 == null || data1.value == 0) {
                    continue;
                }
                PieSliceViewModel pieSliceViewModel = new PieSliceViewModel();
                pieSliceViewModel.color = data1.color;
                pieSliceViewModel.startAngle = startAngle;
                // With gap 2 and total 40, totalAngle is 356; value 10 gets 89, the next slice
                // starts at 361 and value 30 gets 267, ending at 360 with both gaps. Going through
                // String keeps float binary noise out of the decimal math.
                float sweepAngle = new BigDecimal(String.valueOf(data1.value)).multiply(new BigDecimal(String.valueOf(totalAngle))).divide(totalValue, 10, BigDecimal.ROUND_HALF_UP).floatValue();
                // The cap keeps the running total within 360, but the 4 degree floor comes after
                // it, so a tiny value still gets a visible arc even past the cap.
                sweepAngle = Math.min(sweepAngle, 360 - sumAngle);
                sweepAngle = Math.max(4f, sweepAngle);
                pieSliceViewModel.sweepAngle = sweepAngle;
                startAngle = startAngle + sweepAngle + gap;
                sumAngle = sumAngle + sweepAngle + gap;
                positiveSlices.add(pieSliceViewModel);
            }
        }

        if (sumNegativeValue != 0) {
            float gap;
            if (negativeList.size() == 1) {
                gap = 0f;
            } else {
                gap = DensityUtils.dpToPx(getContext(), 1);
            }
            float totalAngle = 360 - negativeList.size() * gap;
            float startAngle = 270;
            float sumAngle = 0;
            for (int i = 0; i < negativeList.size(); i++) {
                PieChartData data1 = negativeList.get(i);
                if (data1 == null || data1.value == 0) {
                    continue;
                }
                PieSliceViewModel pieSliceViewModel = new PieSliceViewModel();
                pieSliceViewModel.color = data1.color;
                pieSliceViewModel.startAngle = startAngle;
                // Same layout as the outer ring, using the absolute value so the sweep is positive
                // and arcs still run clockwise.
                float sweepAngle = new BigDecimal(String.valueOf(data1.value)).abs().multiply(new BigDecimal(String.valueOf(totalAngle))).divide(totalValue, 10, BigDecimal.ROUND_HALF_UP).floatValue();
                sweepAngle = Math.min(sweepAngle, 360 - sumAngle);
                sweepAngle = Math.max(4f, sweepAngle);
                pieSliceViewModel.sweepAngle = sweepAngle;
                startAngle = startAngle + sweepAngle + gap;
                sumAngle = sumAngle + sweepAngle + gap;
                negativeSlices.add(pieSliceViewModel);
            }
        }
    }

    private void addEmptyPositiveSlice() {
        PieSliceViewModel pieSliceViewModel = new PieSliceViewModel();
        pieSliceViewModel.color = emptyColor;
        pieSliceViewModel.startAngle = 0;
        pieSliceViewModel.sweepAngle = 360;
        positiveSlices.add(pieSliceViewModel);
    }

    private void addEmptyNegativeSlice() {
        PieSliceViewModel pieSliceViewModel = new PieSliceViewModel();
        pieSliceViewModel.color = emptyColor;
        pieSliceViewModel.startAngle = 0;
        pieSliceViewModel.sweepAngle = 360;
        negativeSlices.add(pieSliceViewModel);
    }

    /**
     * Same reference or any null gives 0; otherwise values compare as doubles, giving ascending
     * order.
     */
    private static int compareByValue(PieChartData simpeChartData, PieChartData t1) {
        if (simpeChartData == t1) {
            return 0;
        } else if (simpeChartData != null && t1 != null) {
            return Double.compare(NumberUtils.toDouble(Float.valueOf(simpeChartData.value)), NumberUtils.toDouble(Float.valueOf(t1.value)));
        } else {
            return 0;
        }
    }

    private static class PieSliceViewModel {
        public float startAngle;
        public float sweepAngle;
        public int color;

        @Override
        public String toString() {
            return "ViewModel{" +
                    "startAngle=" + startAngle +
                    ", sweepAngle=" + sweepAngle +
                    ", color=" + color +
                    '}';
        }
    }

    public static class PieChartData {
        public float value;
        public int color;

        public PieChartData(float value, int color) {
            this.value = value;
            this.color = color;
        }

        @Override
        public String toString() {
            return "SimpePieChartData{" +
                    "value=" + value +
                    ", color=" + color +
                    '}';
        }
    }
}
