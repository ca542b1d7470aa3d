/*
 * Draws a bar under a ViewPager that is one page's share of the width and follows the scroll. The
 * view listens to the bound pager and stores the page and offset that each scroll reports, then
 * redraws. It passes every page event on to the listener set through setOnPageChangeListener. For
 * example, with 300 px of width and 3 pages, each share is 100 px, and page 1 at offset 0.25
 * starts the bar at 125 px.
 */
package com.talvidor.portfoliosmodule.holding.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.utils.ThemeUtils;

/**
 * A line under the pager, one page wide, that moves with the pages as they scroll.
 */
public class UnderlinePageIndicator extends View implements PagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar colour comes from a theme attribute, read once when the view is built.
        paint.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again returns early, so this view is not added twice as its
        // listener.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            // The old pager stops calling this view, so only the new pager moves the bar.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            // setCurrentItem needs setViewPager to have been called first.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // With no pages there is nothing to draw, and the division below by count is avoided.
        if (count == 0) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // The offset slides the bar between two pages during a drag.
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a drag is still under way, onPageScrolled keeps moving the bar, so a selection
        // only sets the page once the offset is 0.
        if (positionOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
