package com.talvidor.financechats.chart.event;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.financechats.util.ChartUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ring whose coloured arcs show shares of a whole: each RingData takes its ratio (0 to 1) of the
 * circle, clockwise from the top, one after another, over a ring in the background colour.
 */
public class CircularRingChart extends View {

    /** One arc: its share of the circle (0 to 1) and its colour. */
    public static class RingData {
        public float ratio;
        public int color;

        public RingData(float ratio, int color) {
            this.ratio = ratio;
            this.color = color;
        }
    }

    protected final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF ringRect = new RectF();
    protected final List<RingData> dataList = new ArrayList<>();
    protected int ringBackgroundColor = 0x1F888888;
    protected float ringWidth = ChartUtils.dpToPx(6f);

    public CircularRingChart(Context context) {
        this(context, null);
    }

    public CircularRingChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRingChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
    }

    public void setCircularRingBackgroundColor(int color) {
        ringBackgroundColor = color;
        invalidate();
    }

    /** The arcs to draw; null or none leaves only the background ring. */
    public void setPercentDataList(RingData... data) {
        dataList.clear();
        if (data != null) {
            for (RingData item : data) {
                if (item != null) {
                    dataList.add(item);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) ChartUtils.dpToPx(48f);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas, 0, dataList);
    }

    /**
     * Draws one ring inset by the given number of ring widths from the view's edge: the background
     * circle, then each arc after the one before it.
     */
    protected void drawRing(Canvas canvas, int level, List<RingData> arcs) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float inset = ringWidth / 2 + level * ringWidth * 1.5f;
        float radius = size / 2 - inset;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(ringBackgroundColor);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        float start = -90f;
        for (RingData item : arcs) {
            float sweep = 360f * Math.max(0f, Math.min(1f, item.ratio));
            if (start + sweep > 270f) {
                sweep = 270f - start;
            }
            if (sweep <= 0) {
                break;
            }
            ringPaint.setColor(item.color);
            canvas.drawArc(ringRect, start, sweep, false, ringPaint);
            start += sweep;
        }
    }

    protected static List<RingData> listOf(RingData data) {
        return data == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(data));
    }
}
