/*
 * Model for a market-list title row, always with viewType 3. hasMore decides whether the title
 * card shows its "more" button.
 */
package com.talvidor.marketmodule.list.view.title;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * Market item view with title model
 */
public class MarketItemTitleModel extends CommonBaseMarketViewModel {
    public boolean isFirst = false;
    public boolean hasMore;

    public MarketItemTitleModel(String name) {
        super(name);
        this.viewType = 3;
    }
}
