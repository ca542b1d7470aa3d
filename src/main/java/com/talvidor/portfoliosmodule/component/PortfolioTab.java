/*
 * Supplies the home pager's watchlist tab. It builds the page fragment for the portfolio id the
 * portfolio service reports when the page is created. It also builds a bottom bar item whose
 * static icons and Lottie animation follow the theme active at build time. The item is kept in
 * bottomItem so that a later selection can play its icons.
 */
package com.talvidor.portfoliosmodule.component;

import android.content.Context;
import android.view.LayoutInflater;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioV2Fragment;
import com.talvidor.portfoliosmodule.service.PortfolioServiceImpl;
import com.talvidor.resource.R;

/**
 * The watchlist home tab. Its page lists the default portfolio, the first one the portfolio
 * service knows.
 */
public class PortfolioTab extends TabComponent {

    @Override
    public BaseViewPagerVisibleFragment createFragment() {
        // The id is read only when the page is created, so a page built later opens on whatever id
        // the service reports at that moment.
        return PortfolioV2Fragment.newInstance(PortfolioServiceImpl.getInstance().getPortfolioId());
    }

    @Override
    public ViewBottomItem createBottomItem(Context context) {
        int unSelectedIc;
        int selectedIc;
        // The theme is checked once, when the item is built; the item keeps these icons until it
        // is built again.
        if (ThemeUtils.isDarkThemeActive()) {
            unSelectedIc = R.drawable.ic_watchlist_dark_unselected;
            selectedIc = R.drawable.ic_watchlist_dark_selected;
        } else {
            unSelectedIc = R.drawable.ic_watchlist_light_unselected;
            selectedIc = R.drawable.ic_watchlist_light_selected;
        }
        // Inflated as the other home tabs are: the layout carries the tab's label.
        ViewBottomItem bottomItemView = (ViewBottomItem) LayoutInflater.from(context).inflate(R.layout.layout_portfolio_tab, null);
        // The item gets both the unselected and selected icon for the theme chosen above.
        bottomItemView.clearSelected(unSelectedIc, selectedIc);
        // Kept for onSelectedChanged; until this runs bottomItem is null and selecting the tab
        // plays nothing.
        bottomItem = bottomItemView;
        bottomItemView.setLottieAnimation(ThemeUtils.isDarkThemeActive() ? "portfolio_dark.json" : "portfolio_light.json");
        return bottomItemView;
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        // Only becoming selected plays the icons; deselection is ignored.
        if (isSelected && bottomItem != null) {
            bottomItem.playIcons();
        }
    }

    @Override
    public String getTitle() {
        return "portfolio";
    }

    @Override
    public String getKey() {
        return "home/portfolio";
    }
}
