/*
 * Defines the two row models of the ETF finder list: a header row with viewType 53 whose integer
 * regionId is reported as a string, and a nested ticker row with viewType 92 that holds one quote.
 */
package com.talvidor.pad.market.item.hotetf.details;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

public class HotEtfFinderHeaderItem extends MarketBlockViewModel {
    public int regionId;

    public HotEtfFinderHeaderItem(String name) {
        super(name);
        viewType = 53;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRegionId() {
        return String.valueOf(regionId);
    }

    public static class HotEtfTickerItem extends CommonBaseMarketViewModel {
        public TickerQuote tickerTupleV5;

        public HotEtfTickerItem(String name) {
            super(name);
            viewType = 92;
        }
    }
}
