package com.talvidor.trade.simulated.home.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Touch handling stays off until setIntercept(true). While it is off, this view neither intercepts
 * nor consumes touches, so they go to its children or its parent.
 */
public class SimulatedTradeCustomHorizontalScrollView extends HorizontalScrollView {
    private boolean intercept = false;
    private SimulatedTradeScrollListener scrollListener;
    
    public SimulatedTradeCustomHorizontalScrollView(Context context) {
        super(context);
    }

    public SimulatedTradeCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimulatedTradeCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(SimulatedTradeScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setIntercept(boolean isIntercept) {
        this.intercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so super never sees the event while intercept is false.
        return intercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return intercept && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
    
    /**
     * Returns how far the content can scroll horizontally, or 0 when there is no child or the
     * child fits. The child is re-measured at an unconstrained width on every call. For example,
     * a 1200 px child in a 400 px view with 20 px padding on each side gives 1200 - 360 = 840.
     */
    public int getChildScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            scrollRange = Math.max(0, child.getMeasuredWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        return scrollRange;
    }
}
