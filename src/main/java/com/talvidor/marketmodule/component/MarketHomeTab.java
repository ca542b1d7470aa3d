/*
 * Defines the market entry in the bottom tab bar. It lazily creates one MarketFragment as the
 * tab's page and builds the tab button with icons and a Lottie file chosen by dark or light theme.
 * When shown, it replays the icon animation and asks the fragment to refreshCurrent. Bundle data
 * passed to onData can switch that fragment to a named sub-tab.
 */
package com.talvidor.marketmodule.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.utils.TabStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.fragment.MarketFragment;
import com.talvidor.resource.R;

public class MarketHomeTab extends TabComponent {
    /**
     * Created once by getMarketFragment and then reused, so createFragment and onData both work on
     * the same instance.
     */
    private MarketFragment marketFragment;

    @Override
    public Fragment createFragment() {
        return getMarketFragment();
    }

    @Override
    public ViewBottomItem createBottomItem(Context context) {
        int unSelectedIc;
        int selectedIc;
        if (ThemeUtils.isDarkThemeActive()) {
            unSelectedIc = R.drawable.ic_menu_market_dark_unselected;
            selectedIc = R.drawable.ic_menu_market_dark_selected;
        } else {
            unSelectedIc = R.drawable.ic_menu_market_light_unselected;
            selectedIc = R.drawable.ic_menu_market_light_selected;
        }
        ViewBottomItem bottomItemView = (ViewBottomItem) LayoutInflater.from(context).inflate(com.talvidor.marketmodule.R.layout.layout_market_tab, null);
        // In the custom tab style, the theme-matched icons go to onUpdate and a fixed pair goes to
        // resetSelected. Otherwise only clearSelected receives the theme icons.
        if (TabStyleUtils.isCustomTabStyle()) {
            bottomItemView.onUpdate(unSelectedIc, selectedIc);
            int unSelectedQueenIc = R.drawable.ic_cm_table_market_light;
            int selectedQueenIc = R.drawable.ic_cm_table_market_dark;
            bottomItemView.resetSelected(unSelectedQueenIc, selectedQueenIc);
        } else {
            bottomItemView.clearSelected(unSelectedIc, selectedIc);
        }
        // Stored in the inherited bottomItem field so refreshBottomItem can replay its icons.
        // onSelectedChanged and onShow depend on createBottomItem having set this field first.
        bottomItem = bottomItemView;
        bottomItemView.setLottieAnimation(getLottieFileName());
        return bottomItemView;
    }

    private String getLottieFileName() {
        if (ThemeUtils.isDarkThemeActive()) {
            return "market_dark.json";
        }
        return "market_light.json";
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        if (isSelected) {
            refreshBottomItem();
        }
    }

    private void refreshBottomItem() {
        bottomItem.playIcons();
    }

    @Override
    public void onShow() {
        super.onShow();
        refreshBottomItem();
        refreshMarketFragment();
    }

    private void refreshMarketFragment() {
        // Checks the inherited fragment field rather than marketFragment, so refreshCurrent runs
        // only while that field holds a MarketFragment. instanceof is false for null.
        if (fragment != null && fragment instanceof MarketFragment) {
            ((MarketFragment) fragment).refreshCurrent();
        }
    }

    public BaseViewPagerVisibleFragment getMarketFragment() {
        if (marketFragment == null) {
            marketFragment = new MarketFragment();
        }
        return marketFragment;
    }

    @Override
    public void onData(Object e) {
        super.onData(e);
        // Makes sure marketFragment exists before selectTabByType is called, because onData may
        // run before createFragment.
        getMarketFragment();
        if (e instanceof Bundle) {
            Bundle mBundle = (Bundle) e;
            String type = mBundle.getString("tab");
            // Data that is not a Bundle, or a Bundle without a non-empty "tab" string, leaves the
            // selected sub-tab unchanged.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            marketFragment.selectTabByType(type);
        }
    }

    @Override
    public String getTitle() {
        return "market";
    }

    @Override
    public String getKey() {
        return "home/market";
    }
}
