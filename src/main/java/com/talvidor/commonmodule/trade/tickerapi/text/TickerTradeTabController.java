/*
 * Declares a trade tab that produces a tab view, a toolbar view and a fragment for a ticker. It
 * can be bound to a context and ticker, toggled through activate, deactivate and release, and
 * queried for its active, enabled and data state.
 */
package com.talvidor.commonmodule.trade.tickerapi.text;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;

public interface TickerTradeTabController {

    View createTabView(Context context, Ticker ticker);

    /**
     * Takes a TickerBase, while createTabView and createToolbarView take a Ticker.
     */
    Fragment createTabFragment(TickerBase tickerBase);

    void activate();

    void bindContext(Context context);

    void setTabListener(TickerBuyingCallback listener);

    void setTabTitle(String title);

    void setTabVisible(boolean visible);

    View createToolbarView(Context context, Ticker ticker);

    void deactivate();

    void release();

    void bindTab(Context context, Ticker ticker);

    boolean isActive();

    boolean isEnabled();

    boolean hasData();

    Fragment getTabFragment();

    void refreshTab();
}
