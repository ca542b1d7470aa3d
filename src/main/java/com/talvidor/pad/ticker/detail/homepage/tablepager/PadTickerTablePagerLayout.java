/*
 * Builds the pad ticker detail tab pager from the parent's tab list, with the announcement tab
 * taken out. Each tab's fragment is made from the fragment class that its TabType reports.
 */
package com.talvidor.pad.ticker.detail.homepage.tablepager;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.ticker.detail.homepage.tabpager.TickerTabPagerLayoutV2;
import com.talvidor.ticker.detail.tab.TabType;
import com.talvidor.ticker.detail.tab.base.TabFragmentFactory;

import java.util.ArrayList;

public class PadTickerTablePagerLayout extends TickerTabPagerLayoutV2 {

    public PadTickerTablePagerLayout(Context context) {
        super(context);
    }

    public PadTickerTablePagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadTickerTablePagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ArrayList<TabType> buildTabTypes(TickerKey tickerKey) {
        ArrayList<TabType> tabs = super.buildTabTypes(tickerKey);
        if (tabs != null) {
            // Only the announcement tab is taken out; the order of the remaining tabs is kept. A
            // null list from the parent is passed through unchanged.
            tabs.remove(TabType.ANNOUNCE);
        }
        return tabs;
    }

    @Override
    protected TabFragmentFactory getFragmentFactory(TabType type) {
        // A new factory is made for each call, one per tab type.
        return new TabFragmentFactory<>(type.getTabFragmentClass());
    }
}
