/*
 * Draws a stepped slider and turns touch positions into step indexes. Steps are spaced evenly from
 * one thumb radius inside the left padding to one thumb radius inside the right, so the thumb
 * stays inside the view. setCount and setProgress keep progress within 0 to count - 1; down and
 * move events only move the thumb, and only lifting the finger calls the listener.
 */
package com.talvidor.accountmodule.settings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with a fixed number of steps (count), drawn as a line with a dot at each step and a
 * thumb on the chosen one. Touching or dragging moves the thumb to the nearest step; lifting the
 * finger reports that step.
 */
public class CustomSeekbar extends View {
    /**
     * Five steps until setCount is called; progress starts at the first step, 0.
     */
    private int count = 5;
    private int progress;
    private boolean light;
    private ResponseOnTouch responseOnTouch;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float thumbRadius;

    public interface ResponseOnTouch {
        void onTouchResponse(int index);
    }

    public CustomSeekbar(Context context) {
        this(context, null);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = dp(3);
        thumbRadius = dp(10);
        linePaint.setStrokeWidth(dp(1));
        applyColors();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyColors() {
        linePaint.setColor(light ? 0xFFD5D5D5 : 0xFF4A4A4A);
        thumbPaint.setColor(light ? Color.WHITE : 0xFFE0E0E0);
        thumbPaint.setShadowLayer(dp(2), 0, dp(1), 0x40000000);
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    /**
     * The number of steps, at least two.
     */
    public void setCount(int count) {
        // Fewer than two steps would make count - 1 zero in stepWidth, so 1 becomes 2. Progress is
        // pulled into the new range: count 5 with progress 4, then setCount(3), gives progress 2.
        this.count = Math.max(2, count);
        progress = Math.min(progress, this.count - 1);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to the step range: with count 5, 7 gives 4 and -1 gives 0.
        this.progress = Math.max(0, Math.min(progress, count - 1));
        invalidate();
    }

    /**
     * Colours for a light theme.
     */
    public void setLight(boolean light) {
        this.light = light;
        applyColors();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb's diameter plus 8dp and the padding; the width takes what the
        // parent offers.
        int height = (int) (thumbRadius * 2 + dp(8)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float stepWidth() {
        // The gap between steps: a 300px-wide view with no padding, a 30px thumb radius and count
        // 5 gives (300 - 30 - 30) / 4 = 60. Before layout the width is 0, which gives a negative
        // value.
        return (getWidth() - getPaddingRight() - thumbRadius - left()) / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float left = left();
        float step = stepWidth();
        canvas.drawLine(left, centerY, left + step * (count - 1), centerY, linePaint);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + step * i, centerY, dotRadius, linePaint);
        }
        canvas.drawCircle(left + step * progress, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float step = stepWidth();
        // Snaps to the nearest step: with left 30 and step 60, x = 100 gives round(70 / 60) = 1. A
        // touch past either end gives an index outside the range, which setProgress clamps; a step
        // of zero or less means 0.
        int index = step <= 0 ? 0 : Math.round((event.getX() - left()) / step);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setProgress(index);
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(index);
                if (responseOnTouch != null) {
                    // Reports the clamped progress, not the raw index.
                    responseOnTouch.onTouchResponse(progress);
                }
                return true;
            default:
                // Other actions, such as a cancel, are consumed without reporting, so the thumb
                // may have moved without the listener being told.
                return true;
        }
    }
}
