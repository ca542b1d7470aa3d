package com.talvidor.library.trade.views.tablayout;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.CommonNavigator;
import com.talvidor.library.base.views.indicator.period.PeriodTitleFactory;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Puts one tab per page of a ViewPager into a MagicIndicator, titled by the adapter's page titles;
 * a tap on a tab selects its page.
 */
public class TabLayoutHelper {

    public static void bind(Context context, ViewPager viewPager, MagicIndicator indicator,
                            boolean adjustMode, boolean showIndicator) {
        bind(context, viewPager, indicator, adjustMode, showIndicator, 0);
    }

    /**
     * @param adjustMode    the tabs share the width of the strip
     * @param showIndicator a line marks the selected tab
     * @param textSizePx    the title size in pixels; 0 keeps the titles' own size
     */
    public static void bind(Context context, final ViewPager viewPager, MagicIndicator indicator,
                            boolean adjustMode, final boolean showIndicator, final int textSizePx) {
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdjustMode(adjustMode);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                PagerAdapter adapter = viewPager.getAdapter();
                return adapter == null ? 0 : adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PagerAdapter adapter = viewPager.getAdapter();
                CharSequence title = adapter == null ? "" : adapter.getPageTitle(index);
                IPagerTitleView titleView = PeriodTitleFactory.createSimpleTitleView(context, title,
                        v -> viewPager.setCurrentItem(index));
                if (textSizePx > 0 && titleView instanceof TextView) {
                    ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return showIndicator ? PeriodTitleFactory.createIndicator(context) : null;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
