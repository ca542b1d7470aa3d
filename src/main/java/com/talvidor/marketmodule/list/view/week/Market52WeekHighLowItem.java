/*
 * View models for the 52-week high/low card. The card itself has view type 59 and holds its region
 * as an int. The nested ticker row has view type 60, the value the adapter's bindItem and
 * getItemLayout match on, and holds the quote and three price texts.
 */
package com.talvidor.marketmodule.list.view.week;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel;

public class Market52WeekHighLowItem extends MarketBlockViewModel {

    public int regionId;

    public Market52WeekHighLowItem(String id) {
        super(id);
        this.viewType = 59;
    }

    @Override
    public String getName() {
        return  this.name;
    }

    @Override
    public String getRegionId() {
        // The int region is handed out as its decimal string.
        return String.valueOf(regionId);
    }

    public static class Ticker52WeekHighLowItem extends CommonBaseMarketViewModel {

        public String weeksPrice;
        public String historyPrice;
        public String changeRatio;
        public TickerQuote tickerTupleV5;

        public Ticker52WeekHighLowItem(String id) {
            super(id);
            this.viewType = 60;
        }
    }


}
