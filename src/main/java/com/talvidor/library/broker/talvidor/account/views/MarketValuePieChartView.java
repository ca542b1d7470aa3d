/*
 * Draws a ring of at most two arcs giving the shares of long and short market value. setData
 * parses both strings, buildSegments turns their absolute values into arcs that start at 270° (the
 * top, since Canvas angles run clockwise from three o'clock), and invalidate schedules a redraw.
 * onDraw paints a full fillColor circle when fullCircle is set, then every segment in list order
 * on the same bounds. setFullCircle replaces the segments with one 360° arc in emptyColor. The
 * view is always square, sized in onMeasure.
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
import java.util.List;

/**
 * 圆环图，展示市值数据
 */
public class MarketValuePieChartView extends View {
    /**
     * Set only in onMeasure; the arcs use this rectangle as their centre line.
     */
    private RectF arcBounds;
    private Paint paint;
    /**
     * Stroke width in pixels. setProgressWidth does not invalidate, so a new width shows on the
     * next draw.
     */
    private int progressWidth;
    private int fillColor;
    /**
     * Set by setFullCircle and by buildSegments when the total is zero; cleared by buildSegments
     * when the total is nonzero.
     */
    private boolean fullCircle = false;
    private int emptyColor = Color.TRANSPARENT;
    private int padding;

    /**
     * Stays null until setData or setFullCircle runs; onDraw skips drawing segments while it is
     * null or empty.
     */
    private List<ArcSegment> segments;

    public MarketValuePieChartView(Context context) {
        this(context, null);
    }

    public MarketValuePieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketValuePieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        progressWidth = dpToPx(8);
        arcBounds = new RectF();
        fillColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx006);
        // Replaces the TRANSPARENT default with zx004 passed through applyAlphaRatio at 0.01. Only
        // the segment from setFullCircle uses it.
        emptyColor = ThemeUtils.applyAlphaRatio(0.01f,ThemeUtils.resolveThemeColor(getContext(), R.attr.zx004));
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings plus 10dp is used on every side, so the ring stays
        // centred in the square.
        padding = Math.max(getPaddingLeft(), getPaddingTop());
        padding = Math.max(padding, getPaddingRight());
        padding = Math.max(padding, getPaddingBottom());
        padding += dpToPx(10);

        // The width comes from dd160 unless the width spec limits it. The height spec is ignored
        // and the height is set equal to the width.
        int width = resolveSize(getResources().getDimensionPixelOffset(R.dimen.dd160),
                widthMeasureSpec);
        setMeasuredDimension(width, width);
        arcBounds.set(padding, padding, getMeasuredWidth() - padding, getMeasuredWidth() - padding);
    }

    private int dpToPx(float dp) {
        // This uses the system display metrics, not the metrics of this view's Context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fillColor circle is drawn first, so any segments are painted over it.
        if (this.fullCircle) {
            paint.setStrokeWidth(progressWidth);
            paint.setColor(fillColor);
            canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, paint);
        }
        if (!CollectionUtils.isEmpty(segments)) {
            for (int i = 0; i < segments.size(); i++) {
                drawSegment(canvas, arcBounds, segments.get(i));
            }
        }
    }

    private void drawSegment(Canvas canvas, RectF bounds, ArcSegment arcSegment) {
        paint.setStrokeWidth(progressWidth);
        paint.setColor(arcSegment.color);
        canvas.drawArc(bounds, arcSegment.startAngle, arcSegment.sweepAngle, false, paint);
    }

    /**
     * Only the magnitudes count, so a negative short value gives the same arc as a positive one.
     */
    public void setData(String longMarketValue, int longColor, String shortMarketValue, int shortColor) {
        buildSegments(longMarketValue, longColor, shortMarketValue, shortColor);
        invalidate();
    }

    /**
     * Replaces any segments with a single emptyColor 360° arc drawn above the fillColor circle. A
     * later setData with a nonzero total turns the full circle off again.
     */
    public void setFullCircle() {
        this.fullCircle = true;
        addFullSegment();
        invalidate();
    }

    private void addFullSegment() {
        ArcSegment fullSegment = new ArcSegment();
        fullSegment.color = emptyColor;
        fullSegment.startAngle = 0;
        fullSegment.sweepAngle = 360;
        segments = new ArrayList<>();
        segments.add(fullSegment);
    }

    private void buildSegments(String longMarketValue, int longColor, String shortMarketValue, int shortColor) {
        BigDecimal longValue = NumberUtils.toBigDecimal(longMarketValue);
        BigDecimal shortValue = NumberUtils.toBigDecimal(shortMarketValue);
        // For example, long "300" and short "-100" give a total of 400.
        BigDecimal totalValue = longValue.abs().add(shortValue.abs());
        segments = new ArrayList<>();
        // On a zero total the segment list stays empty and only the fillColor circle is drawn.
        if (totalValue.compareTo(BigDecimal.ZERO) != 0) {
            this.fullCircle = false;
            float longStartAngle;
            float longSweepAngle;
            float shortStartAngle;
            float shortSweepAngle;
            float intervalAngle = 0;
            // A gap is used only when both sides are nonzero. The pixel size of dd01 is used
            // directly as a number of degrees.
            if (BigDecimal.ZERO.compareTo(longValue) != 0 && BigDecimal.ZERO.compareTo(shortValue) != 0) {
                // 做多 空头都有值
                intervalAngle = getResources().getDimensionPixelSize(R.dimen.dd01);
            }
            // 都是从270度位置开始
            longStartAngle = 270.0f;
            // Two gaps are taken off, one after each arc. With a gap of 2: totalArc is 356, the
            // long arc is 356·300/400 = 267°, and the short arc starts at 539° and sweeps 89°. It
            // ends at 628°, leaving 2° before the top at 630°.
            float totalArc = 360.0f - 2 * intervalAngle;
            // 做多图形计算
            if (BigDecimal.ZERO.compareTo(longValue) != 0) {
                ArcSegment longSegment = new ArcSegment();
                longSegment.color = longColor;
                longSegment.startAngle = longStartAngle;

                // The value is raised to at least 1° so a tiny side stays visible. This can make
                // the two arcs together exceed totalArc.
                longSweepAngle = BigDecimal.ONE.max(
                                longValue.abs()
                                        .multiply(new BigDecimal(String.valueOf(totalArc)))
                                        .divide(totalValue, 10, BigDecimal.ROUND_HALF_UP))
                        .floatValue();
                longSegment.sweepAngle = longSweepAngle;

                segments.add(longSegment);

                // The short arc follows the long arc plus the gap. drawArc accepts start angles
                // above 360.
                shortStartAngle = longStartAngle + longSweepAngle + intervalAngle;
            } else {
                // With no long value the short arc starts at the top and fills the whole ring.
                shortStartAngle = 270.0f;
            }

            // 做空图形计算
            if (BigDecimal.ZERO.compareTo(shortValue) != 0) {
                ArcSegment shortSegment = new ArcSegment();
                shortSegment.color = shortColor;
                shortSegment.startAngle = shortStartAngle;

                shortSweepAngle = BigDecimal.ONE.max(
                                shortValue.abs()
                                        .multiply(new BigDecimal(String.valueOf(totalArc)))
                                        .divide(totalValue, 10, BigDecimal.ROUND_HALF_UP))
                        .floatValue();

                shortSegment.sweepAngle = shortSweepAngle;
                segments.add(shortSegment);
            }
        } else {
            this.fullCircle = true;
        }
    }

    /**
     * Angles are in degrees, as Canvas.drawArc expects.
     */
    private class ArcSegment {
        public int color;
        public float startAngle;
        public float sweepAngle;
    }
}
