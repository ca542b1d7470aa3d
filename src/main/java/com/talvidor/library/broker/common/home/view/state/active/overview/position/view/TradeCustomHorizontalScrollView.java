/*
 * Horizontal scroll view whose touch handling can be switched off and whose scroll changes go to
 * one listener. While intercept is false, both touch hooks return false without calling the
 * parent, so the view neither takes nor consumes gestures and they pass to other views.
 * setIntercept(true) restores normal HorizontalScrollView behaviour, and getChildScrollRange
 * reports how far the first child can scroll.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.position.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class TradeCustomHorizontalScrollView extends HorizontalScrollView {

    private boolean intercept = false;

    private HorizontalScrollListener scrollListener;

    public TradeCustomHorizontalScrollView(Context context) {
        super(context);
    }

    public TradeCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(HorizontalScrollListener l) {
        scrollListener = l;
    }

    /**
     * is intercept any touch event
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return intercept && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, left, top, oldLeft, oldTop);
        }
    }

    public int getChildScrollRange() {
        int childCount = getChildCount();
        if (childCount > 0) {
            View child = getChildAt(0);
            // The first child is re-measured with unspecified width to get its full natural width,
            // while its height stays fixed at the current measured height.
            child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            // For example, a 900 px child in a 400 px view with 20 px padding each side gives 900
            // − 360 = 540; a child narrower than the content area gives 0.
            return Math.max(0, child.getMeasuredWidth() - w);
        }
        return 0;
    }
}
