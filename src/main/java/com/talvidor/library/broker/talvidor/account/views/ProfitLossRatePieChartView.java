/*
 * Draws two rings, one inside the other: positive values become arcs on the outer ring and
 * negative values become arcs on the inner ring. Both rings are scaled against the larger of total
 * gain and total loss, so the bigger side fills its ring and the other side fills only its share.
 * setData runs buildSegments and then invalidate. onDraw paints both rings in zx006 as a
 * background, then the outer segments, then the inner ones. When a ring has nothing to show it
 * gets one full arc in emptyColor.
 */
package com.talvidor.library.broker.talvidor.account.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 双环图，外环展示盈利数据，内环展示亏损数据
 */
public class ProfitLossRatePieChartView extends View {
    /**
     * Both rectangles are set in onMeasure. The inner one is inset by strokeWidth + innerGap, so
     * with 6dp strokes centred on each rectangle a 3dp gap shows between the rings.
     */
    private RectF outerBounds;
    private RectF innerBounds;
    private Paint paint;
    private int strokeWidth;
    private int innerGap;
    /**
     * Replaced in init by zx006, the same colour as the background rings drawn in onDraw.
     */
    private int emptyColor = Color.TRANSPARENT;

    private List<RingSegment> outerSegments;
    private List<RingSegment> innerSegments;
    private int padding;

    /**
     * The sign of value picks the ring; a value of zero is dropped.
     */
    public static class PieValue {
        public PieValue(float value, int color) {
            this.value = value;
            this.color = color;
        }

        public int color;
        public float value;
    }

    /**
     * Sorts values in ascending order, so the smallest gain comes first on the outer ring and the
     * largest loss comes first on the inner ring. A null entry compares equal to anything.
     */
    private Comparator<PieValue> segmentComparator = new Comparator<PieValue>() {
        public int compare(PieValue left, PieValue right) {
            return compareValues(left, right);
        }

        int compareValues(PieValue lhs, PieValue rhs) {
            if (lhs == rhs) return 0;
            if (lhs == null || rhs == null) return 0;
            return Double.compare(NumberUtils.toDouble(lhs.value),
                    NumberUtils.toDouble(rhs.value));
        }
    };

    public ProfitLossRatePieChartView(Context context) {
        this(context, null);
    }

    public ProfitLossRatePieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfitLossRatePieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = dpToPx(6);
        innerGap = dpToPx(3);
        outerBounds = new RectF();
        innerBounds = new RectF();
        emptyColor = ThemeUtils.resolveThemeColor(context, R.attr.zx006);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        padding = Math.max(getPaddingLeft(), getPaddingTop());
        padding = Math.max(padding, getPaddingRight());
        padding = Math.max(padding, getPaddingBottom());
        // As in the single-ring view, the largest padding plus 10dp is applied to every side of a
        // square view.
        padding += dpToPx(10);

        int width = resolveSize(getResources().getDimensionPixelOffset(R.dimen.dd160),
                widthMeasureSpec);
        setMeasuredDimension(width, width);
        outerBounds.set(padding, padding, getMeasuredWidth() - padding, getMeasuredWidth() - padding);
        // The inner rectangle uses the same inset on all four sides, so both rings share one
        // centre.
        innerBounds.set(padding + strokeWidth + innerGap, padding + strokeWidth + innerGap, getMeasuredWidth()
                        - padding - strokeWidth - innerGap,
                getMeasuredWidth() - padding - strokeWidth - innerGap);
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 有一个不为空才绘制衬底图形
        if (!CollectionUtils.isEmpty(outerSegments)
                || !CollectionUtils.isEmpty(innerSegments)) {
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006));
            canvas.drawArc(innerBounds, 0, 360, false, paint);
            canvas.drawArc(outerBounds, 0, 360, false, paint);
        }
        if (!CollectionUtils.isEmpty(outerSegments)) {
            for (int i = 0; i < outerSegments.size(); i++) {
                drawSegment(canvas, outerBounds, outerSegments.get(i));
            }
        }
        if (!CollectionUtils.isEmpty(innerSegments)) {
            for (int i = 0; i < innerSegments.size(); i++) {
                // Inner segments go on innerBounds whenever the outer list has entries; otherwise
                // they fall back to the outer ring.
                drawSegment(canvas, (CollectionUtils.isEmpty(outerSegments) ? outerBounds : innerBounds), innerSegments.get(i));
            }
        }
    }

    private void drawSegment(Canvas canvas, RectF bounds, RingSegment ringSegment) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ringSegment.color);
        canvas.drawArc(bounds, ringSegment.startAngle, ringSegment.sweepAngle, false, paint);
    }

    public void setData(PieValue[] values) {
        buildSegments(values);
        invalidate();
    }

    private void buildSegments(PieValue[] values) {
        outerSegments = new ArrayList<>();
        innerSegments = new ArrayList<>();
        // With no values both rings become full emptyColor circles.
        if (values==null || values.length==0) {
            addFullOuter();
            addFullInner();
            return;
        }
        List<PieValue> outerSegmentValues = new ArrayList<>();
        List<PieValue> innerSegemntValues = new ArrayList<>();
        float leftEarning = 0;
        float leftLose = 0;
        for(int i=0;i<values.length;i++) {
            // Gains and losses are summed separately; leftLose stays zero or below.
            if (values[i].value>0) {
                leftEarning += values[i].value;
                outerSegmentValues.add(values[i]);
            } else if (values[i].value<0) {
                leftLose += values[i].value;
                innerSegemntValues.add(values[i]);
            }
        }
        // When every value is zero, both rings become full empty circles.
        if (leftEarning==0 && leftLose==0) {
            addFullOuter();
            addFullInner();
            return;
        }
        //多条数据时需要将多个小扇形间隔开
        Collections.sort(outerSegmentValues, segmentComparator);
        Collections.sort(innerSegemntValues, segmentComparator);
        // For example, gains 10 and 30 with a loss of -20 give totalMax = 40.
        BigDecimal totalMax = new BigDecimal(String.valueOf(Math.max(Math.abs(leftEarning), Math.abs(leftLose))));
        if (leftEarning!=0) {
            float leftTotalDataAngle = 0;
            float startAngle = 270;
            // 都是从270度位置开始
            float intervalAngle = outerSegmentValues.size()==1 ? 0 : getResources().getDimensionPixelSize(R.dimen.dd01);
            // One gap is reserved per segment, including after the last one. In the example above
            // with a gap of 2, the arc is 356: gain 10 sweeps 89° from 270, and gain 30 starts at
            // 361 and sweeps 267°, which totals 360 with the gaps.
            float outerTotalArc = 360.0f - intervalAngle * outerSegmentValues.size();
            for(int index=0;index<outerSegmentValues.size();index++) {
                RingSegment outerSegment = new RingSegment();
                outerSegment.color = outerSegmentValues.get(index).color;
                outerSegment.startAngle = startAngle;

                float dataArc = new BigDecimal(String.valueOf(outerSegmentValues.get(index).value))
                        .multiply(new BigDecimal(String.valueOf(outerTotalArc)))
                        .divide(totalMax, 10, BigDecimal.ROUND_HALF_UP).floatValue();

                // Limits the arc to what is left of a full turn after the earlier segments and
                // gaps.
                float sweepDataArc = Math.min(dataArc,360.0f-leftTotalDataAngle);
                // A minimum of 4° keeps very small slices visible, even when that pushes the ring
                // past 360°.
                outerSegment.sweepAngle = Math.max(4,sweepDataArc);

                startAngle = startAngle + outerSegment.sweepAngle + intervalAngle;
                leftTotalDataAngle = leftTotalDataAngle + outerSegment.sweepAngle + intervalAngle;

                outerSegments.add(outerSegment);
            }
        } else {
            addFullOuter();
        }
        if (leftLose!=0) {
            float leftTotalDataAngle = 0;
            float startAngle = 270;
            // 都是从270度位置开始
            float intervalAngle = innerSegemntValues.size()==1 ? 0 : getResources().getDimensionPixelSize(R.dimen.dd01);
            // The inner ring has its own arc budget. In the example, the single loss of -20 gets
            // no gap and sweeps 20·360/40 = 180°, half of the inner ring.
            float outerTotalArc = 360.0f - intervalAngle * innerSegemntValues.size();
            for (int index=0;index<innerSegemntValues.size();index++) {
                RingSegment innerSegemnt = new RingSegment();
                innerSegemnt.color = innerSegemntValues.get(index).color;
                innerSegemnt.startAngle = startAngle;

                // abs is needed because losses are negative.
                float dataArc = new BigDecimal(String.valueOf(innerSegemntValues.get(index).value))
                        .abs()
                        .multiply(new BigDecimal(String.valueOf(outerTotalArc)))
                        .divide(totalMax, 10, BigDecimal.ROUND_HALF_UP).floatValue();

                float sweepDataArc = Math.min(dataArc,360.0f-leftTotalDataAngle);
                innerSegemnt.sweepAngle = Math.max(4,sweepDataArc);

                startAngle = startAngle + innerSegemnt.sweepAngle + intervalAngle;
                leftTotalDataAngle = leftTotalDataAngle + innerSegemnt.sweepAngle + intervalAngle;

                innerSegments.add(innerSegemnt);
            }
        } else {
            addFullInner();
        }
    }

    /**
     * Adds to outerSegments, so the list must already have been created, as buildSegments does.
     */
    private void addFullOuter() {
        RingSegment fullSegment = new RingSegment();
        fullSegment.color = this.emptyColor;
        fullSegment.startAngle = 0;
        fullSegment.sweepAngle = 360;
        outerSegments.add(fullSegment);
    }

    private void addFullInner() {
        RingSegment fullSegment = new RingSegment();
        fullSegment.color = this.emptyColor;
        fullSegment.startAngle = 0;
        fullSegment.sweepAngle = 360;
        innerSegments.add(fullSegment);
    }

    private class RingSegment {
        public int color;
        public float startAngle;
        public float sweepAngle;
    }
}
