package com.talvidor.pad.market.item.index;

import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class PadMarketIndexItem extends CommonBaseMarketViewModel {
    public Ticker ticker;

    /**
     * tickerId goes to the base constructor; callers set ticker separately, as convertTicker does.
     */
    public PadMarketIndexItem(String tickerId) {
        super(tickerId);
        // view type of the pad index chart item
        this.viewType = 100;
    }
}
