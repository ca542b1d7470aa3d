/*
 * A high-dividend card (view type 61) holding the region and an ordered list of rows, a header
 * followed by HighDividendTicker entries (view type 62). Each entry keeps its quote and the raw
 * yield, dividend and ex-date strings.
 */
package com.talvidor.marketmodule.list.view.dividend;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.ArrayList;
import java.util.List;

public class HighDividendGroup extends CommonBaseMarketViewModel {
    public int regionId;
    public List<CommonBaseMarketViewModel> dataList;

    public HighDividendGroup(String tickerId) {
        super(tickerId);
        this.viewType = 61;
        this.dataList = new ArrayList<>();
    }

    public static class HighDividendTicker extends CommonBaseMarketViewModel {
        public TickerQuote tickerTupleV5;
        public String yield;
        public String dividend;
        public String exDate;

        public HighDividendTicker(String tickerId) {
            super(tickerId);
            this.viewType = 62;
        }
    }
}
