/*
 * Turns touches into a selected row index and draws the rows around it. While a finger drags,
 * onTouchEvent feeds each move to scrollRows; on release a Scroller either flings or rolls to the
 * nearest row, and computeScroll feeds that scroller's per-frame deltas into the same scrollRows,
 * so dragging, flinging, settling and animated setCurrentItem all change currentItem and
 * scrollOffset through one path. onDraw reads only those two fields. The scrolling flag brackets
 * each gesture, so scroll listeners hear one start and one finish, while change listeners hear
 * each move of the selection.
 */
package com.talvidor.commonmodule.datepick.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talvidor.commonmodule.datepick.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts. It shows visibleItems rows of its adapter with the selected row in
 * the middle, drawn in the selected colour and size. Dragging or flinging moves it row by row; when
 * the touch ends it settles on the nearest row. A cyclic wheel wraps from the last row to the first.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the roll back to the nearest row; an animated setCurrentItem rolls
     * for twice this, 400 ms.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelArrayAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;

    private int textColor = 0xffdddddd;
    private int selectTextColor = 0xff444444;
    /**
     * Once setTextColors has run, setViewAdapter no longer replaces textColor with the formatter's
     * colour.
     */
    private boolean textColorsSet;
    private float textSize;
    private float selectTextSize;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * How far the rows are moved from their resting place, in pixels. Positive moves them down,
     * towards the earlier rows. It stays within half a row: beyond that the selection moves on.
     */
    private float scrollOffset;
    private boolean scrolling;
    /**
     * True while the scroller runs a fling, so that afterScroller follows it with a settle instead
     * of finishing.
     */
    private boolean flinging;
    private float lastTouchY;
    /**
     * Scroller positions count from 0 at each start, so the last one seen is kept to pass only the
     * per-frame delta to scrollRows; it is reset to 0 before every startScroll or fling.
     */
    private int lastScrollerY;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Pulls the selection back into the new range (selection 9 with 5 items becomes 4, with no
     * items 0) and drops any partial offset; it relayouts because the measured width depends on
     * the widest text.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            scrollOffset = 0;
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // 18 sp and 20 sp turned into pixels for the current display.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, getResources().getDisplayMetrics());
        selectTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The old adapter is unregistered first so that its later notifications no longer move this
     * wheel.
     */
    public void setViewAdapter(WheelArrayAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            if (!textColorsSet) {
                textColor = viewAdapter.getFormatter().getTextColor();
            }
        }
        // Called directly so the selection is clamped and the view relaid out even when the new
        // adapter is null.
        dataObserver.onChanged();
    }

    public WheelArrayAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects a row. An index outside the rows wraps on a cyclic wheel and is ignored otherwise.
     * With animated set, the wheel rolls there instead of jumping.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps around, e.g. -1 with 12 rows selects row 11.
            index = wrap(index, count);
        }
        if (index == currentItem) {
            return;
        }
        // Before layout the wheel just jumps. The roll sets no selection itself; scrollRows moves
        // currentItem and notifies one row at a time as the offset passes half rows.
        if (animated && getHeight() > 0) {
            scroller.forceFinished(true);
            flinging = false;
            startScrolling();
            lastScrollerY = 0;
            // From row 2 to row 5 with 40 px rows and no offset this is (2 - 5) * 40 - 0 = -120,
            // moving the rows up by three.
            scroller.startScroll(0, 0, 0, Math.round((currentItem - index) * getItemHeight() - scrollOffset), SETTLE_DURATION * 2);
            postInvalidateOnAnimation();
            return;
        }
        scrollOffset = 0;
        int old = currentItem;
        currentItem = index;
        notifyChanged(old, currentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setVisibleItems(int count) {
        // At least one row, so getItemHeight never divides by zero.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setTextColors(int textColor, int selectTextColor) {
        this.textColor = textColor;
        this.selectTextColor = selectTextColor;
        textColorsSet = true;
        invalidate();
    }

    public void setTextSizes(float textSize, float selectTextSize) {
        this.textSize = textSize;
        this.selectTextSize = selectTextSize;
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Stops a roll or fling where it is and settles on the nearest row at once.
     */
    public void stopScroll() {
        scroller.forceFinished(true);
        flinging = false;
        scrollOffset = 0;
        finishScrolling();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * The height of one row: the view height shared by the visible rows once laid out, before that
     * a height derived from the larger text size.
     */
    public int getItemHeight() {
        if (getHeight() > 0) {
            return getHeight() / visibleItems;
        }
        return defaultItemHeight();
    }

    private int defaultItemHeight() {
        // Twice the larger text size, rounded up: 20 sp at density 3 is 60 px, giving 120 px rows.
        return (int) Math.ceil(Math.max(textSize, selectTextSize) * 2f);
    }

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the dividend, so -1 % 5 is -1 and the correction gives 4.
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest text at the larger selected size; height is visibleItems default
        // rows; padding is added and resolveSize then applies the parent's limits.
        float widest = 0;
        textPaint.setTextSize(selectTextSize);
        for (int i = 0, count = getItemsCount(); i < count; i++) {
            widest = Math.max(widest, textPaint.measureText(viewAdapter.getItemText(i).toString()));
        }
        int width = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        int height = defaultItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One extra row beyond each edge so rows sliding in with scrollOffset are drawn: 5 visible
        // rows draw i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = wrap(index, count);
            }
            float rowCenter = centerY + i * itemHeight + scrollOffset;
            boolean selected = i == 0;
            textPaint.setColor(selected ? selectTextColor : textColor);
            textPaint.setTextSize(selected ? selectTextSize : textSize);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their mean puts the middle
            // of the glyphs on rowCenter.
            float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(viewAdapter.getItemText(index).toString(), centerX, baseline, textPaint);
            onDrawItem(canvas, index, centerX, rowCenter, textPaint);
        }
    }

    /**
     * Called after each row's text is drawn, with the paint it was drawn in, so that a subclass can
     * draw more on that row.
     */
    protected void onDrawItem(Canvas canvas, int index, float centerX, float rowCenter, Paint paint) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel leaves the touch to its parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A finger moving down gives a positive delta, which moves the rows down towards
                // earlier rows.
                scrollRows(y - lastTouchY);
                lastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the maximum fling speed; the tracker is recycled on
                // every up or cancel, so the next down obtains a new one.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel never flings; it only settles.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollerY = 0;
                    // The bounds are wide enough not to stop the fling; scrollRows keeps a
                    // non-cyclic wheel within its rows.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; each frame passes the scroller's movement since the last frame to
        // scrollRows.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollRows(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                afterScroller();
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        } else if (scrolling && !isPressed() && velocityTracker == null) {
            afterScroller();
        }
    }

    /**
     * A fling that ran out settles on the nearest row; a finished settle ends the scrolling.
     */
    private void afterScroller() {
        if (flinging) {
            flinging = false;
            settle();
        } else if (scrollOffset != 0 && Math.abs(scrollOffset) >= 1f) {
            settle();
        } else {
            scrollOffset = 0;
            finishScrolling();
        }
    }

    private void settle() {
        // An offset of 13.6 px gives a 14 px roll upward back to rest; below half a pixel the
        // wheel finishes at once.
        int distance = Math.round(-scrollOffset);
        if (distance == 0) {
            scrollOffset = 0;
            invalidate();
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    /**
     * Moves the rows by dy pixels. Each time the offset passes half a row the selection moves one
     * row on; a wheel that is not cyclic stops at its first and last rows.
     */
    private void scrollRows(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // At least 1 px, so the loops below always make progress.
        int itemHeight = Math.max(1, getItemHeight());
        scrollOffset += dy;
        int old = currentItem;
        // Loops so that a large delta passes several rows: with 40 px rows, dy 100 leaves two rows
        // earlier and an offset of 20.
        while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
            scrollOffset -= itemHeight;
            currentItem = cyclic ? wrap(currentItem - 1, count) : currentItem - 1;
        }
        while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
            scrollOffset += itemHeight;
            currentItem = cyclic ? wrap(currentItem + 1, count) : currentItem + 1;
        }
        if (!cyclic) {
            // At either end of a non-cyclic wheel the rows cannot be pulled past the first or last
            // row.
            if (currentItem == 0 && scrollOffset > 0) {
                scrollOffset = 0;
            }
            if (currentItem == count - 1 && scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
        if (old != currentItem) {
            // One notification per call, with the index before and after, even when several rows
            // were passed.
            notifyChanged(old, currentItem);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Iterates over a copy so a listener can add listeners from inside its callback.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onValueChanged(this, oldValue, newValue);
        }
    }
}
