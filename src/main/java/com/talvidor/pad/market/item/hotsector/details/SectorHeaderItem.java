/*
 * View models for the sector table: SectorHeaderItem is the header row, view type 53, carrying a
 * numeric region id, and the nested SectorStockItem is a stock row, view type 93, carrying its
 * quote.
 */
package com.talvidor.pad.market.item.hotsector.details;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

public class SectorHeaderItem extends MarketBlockViewModel {
    public int regionId;

    public SectorHeaderItem(String code) {
        super(code);
        viewType = 53;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRegionId() {
        // Returned as its decimal string; an unset id gives "0".
        return String.valueOf(regionId);
    }

    public static class SectorStockItem extends CommonBaseMarketViewModel {
        public TickerQuote tickerTupleV5;

        public SectorStockItem(String tickerId) {
            super(tickerId);
            viewType = 93;
        }
    }
}
