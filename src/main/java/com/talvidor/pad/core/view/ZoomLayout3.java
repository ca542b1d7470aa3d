/*
 * Touch handling has two entry points. onInterceptTouchEvent takes a down near the line away from
 * the children, and onTouchEvent runs the drag. Both share state: leftView and rightView are set
 * by findPanes, and zooming and lastX carry the drag from one event to the next. moveLine changes
 * only the layout width of one pane. dispatchDraw then paints the line at the left pane's right
 * edge.
 */
package com.talvidor.pad.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.pad.core.R;

/**
 * A horizontal row of panes with a draggable interval line between the first two visible panes.
 * Dragging the line resizes the pane that has a fixed width (the other pane takes the rest), and
 * the listeners hear when a drag starts, moves and ends so the hosts can save the new width.
 */
public class ZoomLayout3 extends LinearLayout {

    /**
     * Hears every width change. fingerFriendly is true while the finger still drags the line and
     * false once it is lifted.
     */
    public interface OnZoomListener {
        default void onZoomChanged(boolean fingerFriendly) {
        }
    }

    /**
     * Hears when a drag of the interval line starts (true) and ends (false).
     */
    public interface ZoomListener {
        void onZoomStateChanged(boolean isZoomed);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to one density unit in pixels and can be overridden by the IntervalLineWidth
     * attribute; 0 turns off drawing.
     */
    private int lineWidth;
    /**
     * Twice the system slop. A down this many pixels or fewer from the line, on either side,
     * starts a drag.
     */
    private int touchSlop;
    private OnZoomListener onZoomListener;
    private ZoomListener zoomListener;

    /**
     * Set again by findPanes on every down check and every draw; moveLine uses whatever the last
     * call left.
     */
    private View leftView;
    private View rightView;
    /**
     * True from startZoom until up or cancel, and only then do move events resize the panes.
     */
    private boolean zooming;
    /**
     * The x of the previous event, so each move passes only the step since the last event, not the
     * distance since the down.
     */
    private float lastX;

    public ZoomLayout3(@NonNull Context context) {
        this(context, null);
    }

    public ZoomLayout3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Transparent unless IntervalLineColor is set, and dispatchDraw skips a transparent line,
        // so no attribute means no visible line.
        int lineColor = Color.TRANSPARENT;
        lineWidth = (int) (getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZoomLayout);
            lineColor = a.getColor(R.styleable.ZoomLayout_IntervalLineColor, lineColor);
            lineWidth = a.getDimensionPixelSize(R.styleable.ZoomLayout_IntervalLineWidth, lineWidth);
            a.recycle();
        }
        linePaint.setColor(lineColor);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        onZoomListener = listener;
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /**
     * Finds the first two visible children, which lie on either side of the interval line.
     */
    private boolean findPanes() {
        leftView = null;
        rightView = null;
        // Children that are invisible or gone are skipped. With fewer than two visible children it
        // returns false and rightView stays null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (leftView == null) {
                leftView = child;
            } else {
                rightView = child;
                return true;
            }
        }
        return false;
    }

    private boolean isOnLine(float x) {
        // Both the touch x and getRight are in this layout's coordinates. Example: left pane ends
        // at 600 and touchSlop is 32, so a down between 568 and 632 hits the line.
        return findPanes() && Math.abs(x - leftView.getRight()) <= touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting the down takes the gesture from the child under the finger, and the
        // following events come to this layout's onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnLine(ev.getX())) {
            startZoom(ev.getX());
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Reached when the down came to this layout itself, for example when no child consumed
            // it.
            case MotionEvent.ACTION_DOWN:
                if (isOnLine(event.getX())) {
                    startZoom(event.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    // Example: lastX 500 and the event at 512 give dx 12, and lastX then becomes
                    // 512 for the next step.
                    moveLine(event.getX() - lastX);
                    lastX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    // Lifts the block set in startZoom, so parents may intercept again on the next
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (zoomListener != null) {
                        zoomListener.onZoomStateChanged(false);
                    }
                    if (onZoomListener != null) {
                        onZoomListener.onZoomChanged(false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startZoom(float x) {
        zooming = true;
        lastX = x;
        // Stops parent scroll containers from taking over the horizontal drag while it runs.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (zoomListener != null) {
            zoomListener.onZoomStateChanged(true);
        }
    }

    /**
     * Moves the line by dx: the pane with a fixed width grows or shrinks, kept between its minimum
     * width and the room the other pane leaves.
     */
    private void moveLine(float dx) {
        // The panes are null when findPanes last found fewer than two visible children. A zero
        // step changes nothing.
        if (leftView == null || rightView == null || dx == 0) {
            return;
        }
        ViewGroup.LayoutParams leftParams = leftView.getLayoutParams();
        ViewGroup.LayoutParams rightParams = rightView.getLayoutParams();
        View fixedView;
        int newWidth;
        // A positive width means an exact pixel size (MATCH_PARENT and WRAP_CONTENT are negative).
        // The right pane is chosen unless only the left one has one. The line moves right as dx
        // grows, so the right pane shrinks by dx while the left pane grows by it.
        if (rightParams.width > 0 || leftParams.width <= 0) {
            fixedView = rightView;
            newWidth = rightView.getWidth() - (int) dx;
        } else {
            fixedView = leftView;
            newWidth = leftView.getWidth() + (int) dx;
        }
        View otherView = fixedView == leftView ? rightView : leftView;
        // Example: left 400, right 600 and the other pane's minimum 200 give a maximum of 800. A
        // request for 850 becomes 800, and one below the fixed pane's minimum becomes that
        // minimum.
        int maxWidth = leftView.getWidth() + rightView.getWidth() - otherView.getMinimumWidth();
        newWidth = Math.max(fixedView.getMinimumWidth(), Math.min(newWidth, maxWidth));
        // At a clamp edge the width is already the same, so no layout is requested and the
        // listeners are not called.
        if (newWidth == fixedView.getWidth()) {
            return;
        }
        fixedView.getLayoutParams().width = newWidth;
        fixedView.requestLayout();
        // Every applied step fires both listeners again with true; the false calls come only from
        // up or cancel.
        if (zoomListener != null) {
            zoomListener.onZoomStateChanged(true);
        }
        if (onZoomListener != null) {
            onZoomListener.onZoomChanged(true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it lies on top of them. It is skipped when the width is 0,
        // the colour is transparent or fewer than two panes are visible.
        if (lineWidth > 0 && linePaint.getColor() != Color.TRANSPARENT && findPanes()) {
            float x = leftView.getRight();
            // Centred on the left pane's right edge and bounded by the vertical padding. Example:
            // width 3 at x 600 covers 598.5 to 601.5.
            canvas.drawRect(x - lineWidth / 2f, getPaddingTop(), x + lineWidth / 2f, getHeight() - getPaddingBottom(), linePaint);
        }
    }
}
