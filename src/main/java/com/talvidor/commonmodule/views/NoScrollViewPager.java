/*
 * Ignores touch while noScroll is true: both touch handlers then return false without calling
 * ViewPager's, so the pager never starts a drag and the touches go on to its children or parents.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipes can be turned off (the default); pages then change only through
 * setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * True by default, so swipes must be switched on with setNoScroll(false).
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
