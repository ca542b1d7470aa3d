package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that keeps its horizontal drags: once a drag runs more sideways than up or down and the
 * pager can still page that way, its parents may no longer take the gesture, so it pages even
 * inside another scrolling container.
 */
public class HorizontalScrollableViewPager extends ViewPager {
    private float downX;
    private float downY;

    public HorizontalScrollableViewPager(Context context) {
        super(context);
    }

    public HorizontalScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                ViewParent parent = getParent();
                if (parent != null && Math.abs(dx) > Math.abs(dy) && canScrollHorizontally(dx < 0 ? 1 : -1)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
