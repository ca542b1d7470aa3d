/*
 * ViewPager whose paging can be turned off and whose children can keep drags for themselves
 * through a view tag. canScroll reports any child whose tag is Boolean false as scrollable, so the
 * pager leaves that drag to the child. With noScroll set, the pager neither intercepts nor handles
 * touches, and exceptions thrown while handling touches are logged instead of propagated.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.R;
import com.talvidor.networkapi.logging.Logger2;

public class ChildScrollableViewPager extends ViewPager {

    private boolean noScroll;

    public ChildScrollableViewPager(Context context) {
        super(context);
    }

    public ChildScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this) {
            Object child2Scrollable = v.getTag(R.id.tag_market_view_scroll_flag);
            // An untagged child (null tag) falls through to ViewPager's normal scroll check.
            if (child2Scrollable != null && !((Boolean) child2Scrollable)) {
                return true;
            }
        }

        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any exception from ViewPager's touch handling is logged, and the event is then reported
        // as unhandled.
        try {
            if (noScroll) {
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (Exception ex) {
            Logger2.error("",ex);
        }
        return false;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
