/*
 * Card model for insider activity with view type 84, plus the nested row model with view type 85.
 * The row model carries the ticker quote and the insider figures as raw strings.
 */
package com.talvidor.marketmodule.list.view.insider;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

public class InsiderCardViewModel extends MarketBlockViewModel {

    public int regionId;

    public InsiderCardViewModel(String id) {
        super(id);
        this.viewType = 84;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRegionId() {
        // The region is stored as an int but exposed as a string, which ItemInsiderView hands to
        // the adapter.
        return String.valueOf(regionId);
    }

    public static class InsiderItemViewModel extends CommonBaseMarketViewModel {
        public TickerQuote tickerTupleV5;
        public String afterRelease;
        public String avgPrice;
        public String isAcquire;
        public String netAmount;
        public String netValue;

        public InsiderItemViewModel(String tickerId) {
            super(tickerId);
            this.viewType = 85;
        }
    }
}
