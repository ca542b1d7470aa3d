/*
 * Tab navigator adapter that asks the ViewPager's current adapter for the count and the titles
 * each time, so the tabs follow whatever adapter the pager holds. The scrollable flag, set through
 * a chaining setter, is read on every tap to decide whether switching pages animates.
 */
package com.talvidor.library.trade.funds.talvidor.recordnew.view;

import android.content.Context;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.tablayout.SilentThemeLineIndicator;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.resource.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tabs of the transfer record pages, built from the pager's own adapter. A tap switches the page,
 * with the slide animation only when the adapter is set scrollable.
 */
public class TransferTabAdapter extends CommonNavigatorAdapter {
    private final ViewPager viewPager;
    /**
     * Defaults to true. setScrollable returns this, so it can be chained right after the
     * constructor.
     */
    private boolean scrollable = true;

    public TransferTabAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public TransferTabAdapter setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    @Override
    public int getCount() {
        // Returns 0 when the pager has no adapter yet.
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        StocksTabTitleView titleView = new StocksTabTitleView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.td04));
        // Title text comes from the pager adapter's getPageTitle for the same index.
        titleView.setText(viewPager.getAdapter().getPageTitle(index));
        // The second argument is smoothScroll, so false jumps straight to the page.
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index, scrollable));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        SilentThemeLineIndicator indicator = new SilentThemeLineIndicator(context);
        indicator.setMode(2);
        // Offset, width and height are given in dp and converted to pixels. The round radius of 20
        // is passed as-is.
        indicator.setYOffset(UIUtil.dip2px(context, 5));
        indicator.setLineWidth(UIUtil.dip2px(context, 25));
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        // The gradient colours are theme attribute ids, resolved by the indicator.
        indicator.setColorStartId(R.attr.nc407);
        indicator.setColorEndId(R.attr.nc408);
        indicator.setRoundRadius(20);
        return indicator;
    }
}
