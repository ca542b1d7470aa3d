package com.talvidor.portfoliosmodule.holding.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator that follows a ViewPager. Page changes reach the listener set here, through the
 * indicator.
 */
public interface PagerIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
