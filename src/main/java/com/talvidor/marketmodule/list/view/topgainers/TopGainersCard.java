/*
 * View models for the top-gainers card and its rows. The card stores its region as an int and
 * returns it as a string. Each row holds a ticker quote plus change, change ratio, price and rank
 * type as strings. Rows set viewType 70, which TopGainersRowAdapter matches to choose the row
 * layout and to bind the row.
 */
package com.talvidor.marketmodule.list.view.topgainers;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

/**
 * description :  顶部涨幅榜
 */

public class TopGainersCard extends MarketBlockViewModel {

    public int regionId;

    public TopGainersCard(String id) {
        super(id);
        viewType = 69;
    }

    @Override
    public String getRegionId() {
        return String.valueOf(regionId);
    }

    @Override
    public String getName() {
        return name;
    }

    public static class TopGainersItem extends CommonBaseMarketViewModel {

        public TickerQuote tickerTupleV5;
        public String changeRatio;
        public String change;
        public String price;
        public String rankType;

        public TopGainersItem(String id) {
            super(id);
            this.viewType = 70;
        }
    }
}
