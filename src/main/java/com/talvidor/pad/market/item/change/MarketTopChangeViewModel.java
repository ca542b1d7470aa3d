package com.talvidor.pad.market.item.change;

import com.talvidor.marketmodule.list.view.dropers.TopDropersCardBean;
import com.talvidor.marketmodule.list.view.topgainers.TopGainersCard;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * The pad card that shows the top gainers and the top dropers of a region side by side: one
 * row of the market list (view type 91) holding both cards.
 */
public class MarketTopChangeViewModel extends CommonBaseMarketViewModel {
    public TopGainersCard mMarketTopGainersViewModel;
    public TopDropersCardBean mMarketTopDropersViewModel;

    public MarketTopChangeViewModel() {
        // One such card per list, so a fixed id names it.
        super("gainersAndDropers");
        viewType = 91;
    }
}
