/*
 * Supplies the tablet market home tab: it hands out one PadMarketFragment per tab instance,
 * creating it on first request, and adjusts the inherited bottom navigation item to show icons
 * only, with no halo. createFragment and getMarketFragment share the cached fragment, so either
 * call returns the same object.
 */
package com.talvidor.pad.market.compoent;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.marketmodule.component.MarketHomeTab;
import com.talvidor.pad.market.fragment.PadMarketFragment;
import com.talvidor.resource.R;

public class PadMarketTab extends MarketHomeTab {
    /**
     * Null until the first createFragment or getMarketFragment call, and never replaced after
     * that.
     */
    private PadMarketFragment marketFragment;

    @Override
    public Fragment createFragment() {
        return getMarketFragment();
    }

    @Override
    public BaseViewPagerVisibleFragment getMarketFragment() {
        if (marketFragment == null) {
            marketFragment = new PadMarketFragment();
        }
        return marketFragment;
    }

    @Override
    public ViewBottomItem createBottomItem(Context context) {
        // The superclass builds the item first and only three settings are changed here;
        // everything else comes from MarketHomeTab.
        ViewBottomItem item = super.createBottomItem(context);
        item.setNeedHalo(false);
        item.setShowText(false);
        item.onUpdate(R.drawable.ic_menu_market_dark_unselected, R.drawable.ic_menu_market_dark_selected);
        return item;
    }
}
