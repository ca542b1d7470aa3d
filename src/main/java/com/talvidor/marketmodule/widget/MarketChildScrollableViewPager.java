/*
 * Lazy view pager whose paging can be switched off with setNoScroll and which leaves horizontal
 * drags to flagged child views. While noScroll is true both touch methods return false, so the
 * pager neither intercepts nor pages and touches stay with the children.
 */
package com.talvidor.marketmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.commonmodule.R;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager;

public class MarketChildScrollableViewPager extends LazyViewPager {

    /**
     * true表示禁用ViewPager的滑动，false表示启动滑动
     */
    private boolean noScroll = false;

    public MarketChildScrollableViewPager(@NonNull Context context) {
        super(context);
    }

    public MarketChildScrollableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // 子view的滚动标记为false时，视为子view可以水平滚动，ViewPager不进行左右滚动
        if (v != this) {
            // A descendant tagged Boolean false counts as able to scroll, so the pager yields the
            // drag to it; a missing or true tag falls back to ViewPager's check. The tag must be a
            // Boolean or the cast fails.
            Object viewScrollObj = v.getTag(com.talvidor.commonmodule.R.id.tag_market_view_scroll_flag);
            if (viewScrollObj != null && !(boolean) viewScrollObj) {
                return true;
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.noScroll) {
            // 返回false表示不拦截事件，这样在ViewPager的滑动区域，不会横向滑动
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.noScroll) {
            // ViewPager不滑动
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
