package com.talvidor.library.broker.common.order.openorder.modify.dialog.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (their toString texts) with the selected item in the middle. Dragging
 * or flinging rolls it; when it comes to rest on an item the OnItemSelectedListener gets that item.
 * One item can be marked with an icon drawn after its text (setMarkItem).
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final List<Object> data = new ArrayList<>();
    private int selectedPosition;
    private boolean cyclic;
    private OnItemSelectedListener onItemSelectedListener;

    private Object markItem;
    private Drawable markIcon;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final int textColor = 0xff999999;
    private final int selectedTextColor = 0xff333333;

    /**
     * How far the items are moved from their resting place, in pixels; positive moves them down,
     * towards the earlier items. It stays within half an item: beyond that the selection moves on.
     */
    private float scrollOffset;
    private boolean flinging;
    private float lastTouchY;
    private int lastScrollerY;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    public void setData(List<?> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        if (selectedPosition >= data.size()) {
            selectedPosition = Math.max(0, data.size() - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Selects an item; an index outside the data is ignored. With animated set the wheel rolls
     * there, otherwise it jumps. The listener hears of the item once the wheel is at rest.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        flinging = false;
        if (animated && getHeight() > 0) {
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, Math.round((selectedPosition - position) * getItemHeight() - scrollOffset), SETTLE_DURATION * 2);
            postInvalidateOnAnimation();
            return;
        }
        scrollOffset = 0;
        selectedPosition = position;
        notifySelected();
        invalidate();
    }

    /**
     * Selects the current position again in the present data (after setData) and reports it.
     */
    public void refreshSelection() {
        if (data.isEmpty()) {
            return;
        }
        setSelectedItemPosition(Math.min(selectedPosition, data.size() - 1), false);
    }

    /**
     * Marks the item equal to item with the icon iconRes (0 for none).
     */
    public void setMarkItem(Object item, int iconRes) {
        markItem = item;
        markIcon = iconRes == 0 ? null : ContextCompat.getDrawable(getContext(), iconRes);
        invalidate();
    }

    /**
     * Stops a roll or fling where it is and settles on the nearest item at once.
     */
    public void stopScroll() {
        if (!scroller.isFinished() || scrollOffset != 0) {
            scroller.forceFinished(true);
            flinging = false;
            scrollOffset = 0;
            notifySelected();
            invalidate();
        }
    }

    private int getItemHeight() {
        if (getHeight() > 0) {
            return getHeight() / VISIBLE_ITEMS;
        }
        return (int) Math.ceil(textSize * 2f);
    }

    private static int wrap(int index, int count) {
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    private void notifySelected() {
        if (onItemSelectedListener != null && selectedPosition < data.size()) {
            onItemSelectedListener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(textSize * 2f) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data.size();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedPosition + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = wrap(index, count);
            }
            String text = String.valueOf(data.get(index));
            float rowCenter = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? selectedTextColor : textColor);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(text, centerX, rowCenter - (metrics.ascent + metrics.descent) / 2f, textPaint);
            if (markIcon != null && markItem != null && markItem.toString().equals(text)) {
                int size = (int) textSize;
                int left = (int) (centerX + textPaint.measureText(text) / 2f + size / 2f);
                int top = (int) (rowCenter - size / 2f);
                markIcon.setBounds(left, top, left + size, top + size);
                markIcon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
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
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                scrollItems(y - lastTouchY);
                lastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollerY = 0;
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
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                if (flinging) {
                    flinging = false;
                    settle();
                } else {
                    scrollOffset = 0;
                    notifySelected();
                }
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    /**
     * Rolls to the nearest item; an item already at rest is reported at once.
     */
    private void settle() {
        int distance = Math.round(-scrollOffset);
        if (distance == 0) {
            scrollOffset = 0;
            notifySelected();
            invalidate();
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    /**
     * Moves the items by dy pixels. Each time the offset passes half an item the selection moves
     * one item on; a wheel that is not cyclic stops at its first and last items.
     */
    private void scrollItems(float dy) {
        int count = data.size();
        if (count == 0) {
            return;
        }
        int itemHeight = Math.max(1, getItemHeight());
        scrollOffset += dy;
        while (scrollOffset > itemHeight / 2f && (cyclic || selectedPosition > 0)) {
            scrollOffset -= itemHeight;
            selectedPosition = cyclic ? wrap(selectedPosition - 1, count) : selectedPosition - 1;
        }
        while (scrollOffset < -itemHeight / 2f && (cyclic || selectedPosition < count - 1)) {
            scrollOffset += itemHeight;
            selectedPosition = cyclic ? wrap(selectedPosition + 1, count) : selectedPosition + 1;
        }
        if (!cyclic) {
            if (selectedPosition == 0 && scrollOffset > 0) {
                scrollOffset = 0;
            }
            if (selectedPosition == count - 1 && scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
    }
}
