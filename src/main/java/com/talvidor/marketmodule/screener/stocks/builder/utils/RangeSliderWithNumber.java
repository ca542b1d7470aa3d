/*
 * Draws a track, a filled segment between the selected positions and two round thumbs, all in the
 * theme colour resolved once in the constructor. Positions map linearly to x between left() and
 * right(), and touches map back with indexAt(). A drag picks one thumb on ACTION_DOWN, keeps it in
 * dragging until ACTION_UP or ACTION_CANCEL, and moveTo() updates only that thumb, calling the
 * listener when its position changes. The setters move the thumbs without calling the listener.
 */
package com.talvidor.marketmodule.screener.stocks.builder.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

/**
 * Slider with two thumbs over the whole-number positions from the range minimum to its maximum.
 * Dragging a thumb snaps it to a position; each change of position is reported, and the end of a
 * drag once.
 */
public class RangeSliderWithNumber extends View {

    /**
     * The values passed are absolute positions between rangeMin and rangeMax, not offsets from
     * rangeMin.
     */
    public interface RangeSliderListener {
        void onMinValueChanged(int startIndex);

        void onMaxValueChanged(int endIndex);

        void onRangeChangeFinished();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;

    /**
     * The methods below keep rangeMin <= selectedMin <= selectedMax <= rangeMax.
     */
    private int rangeMin = 0;
    private int rangeMax = 0;
    private int selectedMin = 0;
    private int selectedMax = 0;
    // 0: none, 1: min thumb, 2: max thumb
    private int dragging = 0;
    private RangeSliderListener rangeSliderListener;

    public RangeSliderWithNumber(Context context) {
        this(context, null);
    }

    public RangeSliderWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSliderWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp; at density 3 the thumb radius is 30 px and the track is 9 px
        // thick.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // The unselected track is the same theme colour as the selected part, at 30% alpha.
        trackPaint.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.nc2002, 0.3f));
        selectedPaint.setStrokeWidth(3 * density);
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.nc2002));
        thumbPaint.setColor(ThemeUtils.resolveThemeColor(context, R.attr.nc2002));
    }

    public void setRangeSliderListener(RangeSliderListener listener) {
        this.rangeSliderListener = listener;
    }

    /**
     * Sets the positions the thumbs can take and selects all of them.
     */
    public void setRange(int min, int max) {
        // Swapped bounds are accepted: setRange(10, 2) gives positions 2 to 10.
        rangeMin = Math.min(min, max);
        rangeMax = Math.max(min, max);
        selectedMin = rangeMin;
        selectedMax = rangeMax;
        invalidate();
    }

    public void setSelectedRange(int start, int end) {
        // Both ends are ordered and clamped: with range 0..5, setSelectedRange(8, 3) selects 3 to
        // 5.
        selectedMin = clamp(Math.min(start, end));
        selectedMax = clamp(Math.max(start, end));
        invalidate();
    }

    public int getSelectedMin() {
        return selectedMin;
    }

    public void setSelectedMin(int selectedMin) {
        this.selectedMin = Math.min(clamp(selectedMin), selectedMax);
    }

    public int getSelectedMax() {
        return selectedMax;
    }

    public void setSelectedMax(int selectedMax) {
        this.selectedMax = Math.max(clamp(selectedMax), selectedMin);
    }

    private int clamp(int index) {
        return Math.max(rangeMin, Math.min(rangeMax, index));
    }

    /**
     * The track is inset by the thumb radius so that a thumb at either end stays inside the
     * padding.
     */
    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int index) {
        if (rangeMax == rangeMin) {
            return left();
        }
        // With range 0..4, left() 30 and right() 330, position 1 sits at 30 + 300 * 1 / 4 = 105.
        return left() + (right() - left()) * (index - rangeMin) / (float) (rangeMax - rangeMin);
    }

    private int indexAt(float x) {
        // A single position, or a view too narrow for the track, has nothing to map, and returning
        // rangeMin avoids dividing by zero or by a negative width.
        if (rangeMax == rangeMin || right() <= left()) {
            return rangeMin;
        }
        // Rounds to the nearest position: with range 0..4 and the track from 30 to 330, x = 150
        // gives ratio 0.4 and position round(1.6) = 2. Touches beyond either end are clamped.
        float ratio = (x - left()) / (right() - left());
        return clamp(rangeMin + Math.round(ratio * (rangeMax - rangeMin)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one thumb plus vertical padding; resolveSize lets the parent's spec cap
        // or override this.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical centre of the area inside the padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(left(), cy, right(), cy, trackPaint);
        float minX = xOf(selectedMin);
        float maxX = xOf(selectedMax);
        canvas.drawLine(minX, cy, maxX, cy, selectedPaint);
        // Set on every draw, so the thumbs show at about 40% alpha while the view is disabled.
        thumbPaint.setAlpha(isEnabled() ? 255 : 100);
        canvas.drawCircle(minX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a disabled view starts no drag and does not consume the event.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb is taken; on a tie the one that can still move toward the touch
                float toMin = Math.abs(x - xOf(selectedMin));
                float toMax = Math.abs(x - xOf(selectedMax));
                // A tie happens when both thumbs share a position: a touch left of them takes the
                // min thumb, one at or right of them takes the max thumb.
                if (toMin < toMax || (toMin == toMax && x < xOf(selectedMin))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Moving on the down event makes a tap jump the chosen thumb to the tapped
                // position.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Guards against reporting the end of a drag twice, and resets dragging so later
                // moves change nothing.
                if (dragging != 0) {
                    dragging = 0;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (rangeSliderListener != null) {
                        rangeSliderListener.onRangeChangeFinished();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Each thumb is limited by the other, so the two can meet but not cross. The listener is
     * called only when the position changes, so moves within one position send nothing.
     */
    private void moveTo(float x) {
        int index = indexAt(x);
        if (dragging == 1) {
            index = Math.min(index, selectedMax);
            if (index != selectedMin) {
                selectedMin = index;
                invalidate();
                if (rangeSliderListener != null) {
                    rangeSliderListener.onMinValueChanged(index);
                }
            }
        } else if (dragging == 2) {
            index = Math.max(index, selectedMin);
            if (index != selectedMax) {
                selectedMax = index;
                invalidate();
                if (rangeSliderListener != null) {
                    rangeSliderListener.onMaxValueChanged(index);
                }
            }
        }
    }
}
