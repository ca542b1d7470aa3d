package com.talvidor.ticker.detail.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The ticker page's pager, one page per ticker of the list it was opened from. Swiping to the
 * next ticker needs three switches on: paging (the list is ready), touch (the page is resumed) and
 * scroll (no chart gesture holds the page).
 */
public class TickerActivityFragmentViewPager extends ViewPager {
    private boolean pagingEnabled = true;
    private boolean touchEnabled = true;
    private boolean scrollEnabled = true;

    public TickerActivityFragmentViewPager(Context context) {
        super(context);
    }

    public TickerActivityFragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    private boolean canPage() {
        return pagingEnabled && touchEnabled && scrollEnabled;
    }

    /**
     * Exceptions from super (a known ViewPager pointer-index failure) are swallowed, and the event
     * is then not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPage()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPage()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
