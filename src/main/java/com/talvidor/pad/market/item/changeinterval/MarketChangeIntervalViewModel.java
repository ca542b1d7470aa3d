package com.talvidor.pad.market.item.changeinterval;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.RegionRefreshViewModel;

/**
 * The pad card that shows the change-interval ("adSpread") card and the money-flow
 * ("netInflow") chart of a region together: one row of the market list (view type 90).
 */
public class MarketChangeIntervalViewModel extends CommonBaseMarketViewModel {
    public CommonBaseMarketViewModel mChangeIntervalViewModel;
    public RegionRefreshViewModel mMoneyFlowChartViewModel;

    public MarketChangeIntervalViewModel() {
        // One such card per list, so a fixed id names it.
        super("adSpreadAndNetInflow");
        viewType = 90;
    }
}
