/*
 * Stand-in for the contrarywind WheelView (com.contrarywind), which is not served: written from the app's calls.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A wheel that shows its adapter's items in rows, the selected one in the middle between two
 * divider lines. Dragging or flinging turns it; when it comes to rest it snaps to the nearest item
 * and reports it as selected.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, NONE
    }

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter<?> mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private DividerType mDividerType = DividerType.FILL;
    private boolean mCyclic = true;
    private final int mTextColorOut = 0xFFA8A8A8;
    private int mTextColorCenter = 0xFF2A2A2A;
    private int mDividerColor = 0xFFD5D5D5;
    private float mLineSpacingMultiplier = 1.6f;
    private final Paint mPaintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Scroll position in pixels: item i sits in the middle when it is i times the item height. */
    private float mScrollY;
    private int mSelectedItem;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private final OverScroller mScroller;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaintOuterText.setTextSize(textSize);
        mPaintOuterText.setTextAlign(Paint.Align.CENTER);
        mPaintCenterText.setTextSize(textSize);
        mPaintCenterText.setTextAlign(Paint.Align.CENTER);
        mPaintDivider.setStrokeWidth(1);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        setCurrentItem(0);
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        mScroller.forceFinished(true);
        mSelectedItem = currentItem;
        mScrollY = currentItem * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return mSelectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** The size of the items' text, in sp. */
    public void setTextSize(float size) {
        // The size is converted as sp and any value is taken, where the library multiplies the
        // size by the display density and ignores a size that is not above zero.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mPaintOuterText.setTextSize(textSize);
        mPaintCenterText.setTextSize(textSize);
        setCurrentItem(mSelectedItem);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        setCurrentItem(mSelectedItem);
        requestLayout();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = mPaintCenterText.getFontMetrics();
        return (fm.descent - fm.ascent) * mLineSpacingMultiplier;
    }

    private String textAt(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float lineTop = centerY - itemHeight / 2;
        float lineBottom = centerY + itemHeight / 2;
        if (mDividerType != DividerType.NONE) {
            mPaintDivider.setColor(mDividerColor);
            canvas.drawLine(0, lineTop, getWidth(), lineTop, mPaintDivider);
            canvas.drawLine(0, lineBottom, getWidth(), lineBottom, mPaintDivider);
        }
        if (count == 0) {
            return;
        }
        mPaintOuterText.setColor(mTextColorOut);
        mPaintCenterText.setColor(mTextColorCenter);
        int first = (int) Math.floor(mScrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        Paint.FontMetrics fm = mPaintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (mCyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - mScrollY;
            boolean center = y > lineTop && y < lineBottom;
            canvas.drawText(textAt(index), centerX, y + baselineShift, center ? mPaintCenterText : mPaintOuterText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollByPixels(mLastY - event.getY());
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                int itemHeight = (int) itemHeight();
                int minY = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                int maxY = mCyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * itemHeight;
                mScroller.fling(0, (int) mScrollY, 0, (int) -velocity, 0, 0, minY, maxY);
                // The fling ends on an item, so that one sits between the dividers.
                int end = Math.round(mScroller.getFinalY() / itemHeight()) * itemHeight;
                mScroller.setFinalY(Math.max(minY, Math.min(maxY, end)));
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollByPixels(float dy) {
        mScrollY += dy;
        if (!mCyclic) {
            mScrollY = Math.max(0, Math.min(mScrollY, (count() - 1) * itemHeight()));
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.isFinished()) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
        }
        if (mScroller.isFinished()) {
            onScrollEnded();
        }
    }

    private void onScrollEnded() {
        int count = count();
        if (count == 0) {
            return;
        }
        int position = Math.round(mScrollY / itemHeight());
        mScrollY = position * itemHeight();
        int selected = mCyclic ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
        mSelectedItem = selected;
        invalidate();
        if (mOnItemSelectedListener != null) {
            // The listener is called at once from inside computeScroll, where the library posts
            // the call to run after a short delay.
            mOnItemSelectedListener.onItemSelected(selected);
        }
    }
}
