package com.talvidor.pad.portfolio.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.pad.portfolio.fragment.PadPortfolioContainerFragment;
import com.talvidor.portfoliosmodule.component.PortfolioTab;
import com.talvidor.resource.R;

/**
 * Portfolio tab for the pad layout: its page is the pad container fragment, and its bottom item
 * shows only an icon.
 */
public class PadPortfolioTab extends PortfolioTab {
    /**
     * The container fragment is built once and kept, as the other tabs keep theirs: the tab
     * controller hides and shows the one it added.
     */
    @Override
    public Fragment getFragment() {
        return super.getFragment();
    }

    @Override
    public BaseViewPagerVisibleFragment createFragment() {
        return new PadPortfolioContainerFragment();
    }


    @Override
    public ViewBottomItem createBottomItem(Context context) {
        ViewBottomItem item = super.createBottomItem(context);
        // No halo and no label, so the item shows only the watchlist icons applied below.
        item.setNeedHalo(false);
        item.setShowText(false);
        item.onUpdate(R.drawable.ic_watchlist_dark_unselected, R.drawable.ic_watchlist_dark_selected);
        return item;
    }


}
