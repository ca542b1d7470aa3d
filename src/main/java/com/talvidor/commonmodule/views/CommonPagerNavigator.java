package com.talvidor.commonmodule.views;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.CircleNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Page dots for a pager of cards: one circle per page under the pager, the current one marked.
 */
public class CommonPagerNavigator {

    /**
     * Gives the indicator a dot navigator of pageCount circles that follows the pager.
     */
    public static void bindViewPager(ViewPager viewPager, MagicIndicator indicator, int pageCount) {
        CircleNavigator navigator = new CircleNavigator(indicator.getContext());
        navigator.setCircleCount(pageCount);
        navigator.setCircleColors(Color.parseColor("#4DC7CBD1"), Color.parseColor("#FFC6C8CB"));
        navigator.setCircleClickListener(viewPager::setCurrentItem);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
