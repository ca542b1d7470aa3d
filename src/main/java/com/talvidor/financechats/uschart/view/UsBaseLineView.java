package com.talvidor.financechats.uschart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;

/**
 * The base line of the baseline chart style (508): a dashed horizontal line over the chart with a
 * handle at its right end, which the user drags up and down. The line's y (in this view, -1 until
 * it is placed) is where the chart splits its rise and fall colours; every move is reported to the
 * BaseLineScrollListener.
 */
public class UsBaseLineView extends View {

    public interface BaseLineScrollListener {
        void onBaseLineMoved(float y);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseLineScrollListener scrollListener;
    private float lineY = -1f;
    private boolean shown;
    private boolean dragging;
    private float dragOffset;

    public UsBaseLineView(Context context) {
        this(context, null);
    }

    public UsBaseLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsBaseLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dash = ChartUtils.dpToPx(3f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ChartUtils.dpToPx(1f));
        linePaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        handlePaint.setStyle(Paint.Style.FILL);
    }

    public void setBaseLineScrollListener(BaseLineScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Shows (true) or hides the line; a hidden line ends a drag.
     */
    public void setData(boolean shown) {
        this.shown = shown;
        if (!shown) {
            dragging = false;
        }
        invalidate();
    }

    public float getLineY() {
        return lineY;
    }

    public void setLineY(float lineY) {
        this.lineY = lineY;
        invalidate();
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * The line is shown.
     */
    public boolean isActive() {
        return shown;
    }

    private float handleRadius() {
        return ChartUtils.dpToPx(6f);
    }

    /**
     * A touch of the chart group; offsetTop is where this view starts in the group's coordinates.
     * A touch near the line (or its handle) drags it. Returns true while the line takes the
     * touch.
     */
    public boolean dispatchTouch(MotionEvent event, int offsetTop) {
        if (!shown || lineY < 0 || getVisibility() != VISIBLE) {
            return false;
        }
        float y = event.getY() - offsetTop;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = handleRadius() * 2;
                dragging = Math.abs(y - lineY) <= slop;
                dragOffset = lineY - y;
                if (dragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float bottom = getHeight() - getPaddingBottom();
                lineY = Math.max(getPaddingTop(), Math.min(bottom, y + dragOffset));
                if (scrollListener != null) {
                    scrollListener.onBaseLineMoved(lineY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return wasDragging;
            default:
                return dragging;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || lineY < 0) {
            return;
        }
        int color = ChartSettings.getInstance().getNeutralColor();
        linePaint.setColor(color);
        handlePaint.setColor(color);
        float right = getWidth() - getPaddingRight();
        float radius = handleRadius();
        canvas.drawLine(getPaddingLeft(), lineY, right - radius * 2, lineY, linePaint);
        // The handle grows while it is dragged.
        canvas.drawCircle(right - radius, lineY, dragging ? radius * 1.3f : radius, handlePaint);
    }
}
