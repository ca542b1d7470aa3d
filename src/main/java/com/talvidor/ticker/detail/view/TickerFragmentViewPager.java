/*
 * ViewPager for ticker pages that decides who gets horizontal drags. Chart views and tagged views
 * get special canScroll answers. Two flags, scrollable and itemCountScrollable, can each switch
 * paging off entirely. An enabled flag, cleared on every ACTION_DOWN, makes the pager claim the
 * rest of the current gesture. An optional TouchDirectionLocker sees each dispatched event when
 * touchLockerEnabled is true.
 */
package com.talvidor.ticker.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.ticker.chart.setting.ChartScrollable;
import com.talvidor.commonmodule.views.TouchDirectionLocker;
import com.talvidor.financechats.chart.minichart.TouchBatchGraphicView;
import com.talvidor.financechats.chart.minichart.pad.ScrollTouchBatchGraphicView;

public class TickerFragmentViewPager extends ViewPager implements ChartScrollable {
    private TouchDirectionLocker touchDirectionLocker;
    private boolean touchLockerEnabled = false;

    public TickerFragmentViewPager(Context context) {
        super(context);
        touchDirectionLocker = new TouchDirectionLocker(context);
    }

    public TickerFragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchDirectionLocker = new TouchDirectionLocker(context);
    }

    /**
     * Forces the pager to consume events for the rest of the gesture; dispatchTouchEvent resets it
     * on each new ACTION_DOWN.
     */
    private boolean enabled;
    private boolean scrollable = true;

    /**
     * A true result means the child consumes the drag and the pager does not page. Tagged views
     * return false. The scroll chart view always returns true. The touch chart view returns true
     * only when its touch is enabled. These three cases do not recurse into children the way super
     * does.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if ("cannot_scroll".equals(v.getTag())) {
            return false;
        } else if (v instanceof ScrollTouchBatchGraphicView) {
            return true;
        } else if (v instanceof TouchBatchGraphicView) {
            return ((TouchBatchGraphicView) v).isTouchEnabled();
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setItemCountScrollable(boolean itemCountScrollable) {
        this.itemCountScrollable = itemCountScrollable;
    }

    private boolean itemCountScrollable = true;

    /**
     * Must be called after the gesture's ACTION_DOWN has been dispatched, since that down event
     * clears the flag.
     */
    public void setIsEnable(boolean isEnable) {
        enabled = isEnable;
    }

    @Override
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Either flag being false makes the pager ignore the gesture, so children keep all
        // touches.
        if (!scrollable || !itemCountScrollable)
            return false;
        try {
            if (enabled) {
                // Super still runs so the pager tracks the drag, but its answer is overridden to
                // intercept.
                super.onInterceptTouchEvent(ev);
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(touchLockerEnabled)
            touchDirectionLocker.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            enabled = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same gate as interception, so a disabled pager never pages even when touches reach it
        // directly.
        if (!scrollable || !itemCountScrollable)
            return false;

        if (enabled) {
            super.onTouchEvent(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
