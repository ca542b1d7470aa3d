/*
 * Lets a web page keep horizontal drags when it sits inside a ViewPager, and hands the drag back
 * to the pager once the page can scroll no further sideways. onOverScrolled records whether
 * horizontal scrolling hit an edge, and onTouchEvent reads that flag on each move to decide
 * whether the pager may intercept.
 */
package com.talvidor.commonmodule.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.ktx.ui.view.ViewExtKt;

public class FixTouchWebView extends BaseWebView {

    /**
     * Reset on each single-finger down event and updated on every over-scroll.
     */
    private boolean overScrollClamped = false;

    public FixTouchWebView(Context context) {
        super(context);
    }

    public FixTouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixTouchWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static Boolean isViewPager(ViewGroup it) {
        return it instanceof ViewPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup viewPagerParent = ViewExtKt.findAncestor(this, it-> {
            return isViewPager(it);
        });
        ViewPager viewPager = null;
        if (viewPagerParent instanceof ViewPager) {
            viewPager = (ViewPager) viewPagerParent;
        }
        // With several pointers, as in a pinch, the pager is always blocked. With no pager
        // ancestor, nothing is requested.
        if (event.getPointerCount() != 1 || viewPager == null) {
            if (viewPager != null) {
                viewPager.requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // 0 is ACTION_DOWN and 2 is ACTION_MOVE. Any other action, such as up or cancel, lets
            // the pager intercept again.
            int action = event.getAction();
            if (action != 0) {
                if (action != 2) {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                } else {
                    // While the page is still scrolling the pager stays blocked. Once it clamps at
                    // a horizontal edge, the pager may take over.
                    viewPager.requestDisallowInterceptTouchEvent(!overScrollClamped);
                }
            } else {
                overScrollClamped = false;
                viewPager.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        overScrollClamped = clampedX;
    }
}
