/*
 * Tab row of view type 52 that wraps the tab bean it represents.
 */
package com.talvidor.marketmodule.list.viewmodel;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;

public class TabViewModel extends CommonBaseMarketViewModel {
    public MarketCommonTabBean marketCommonTabBean;

    public TabViewModel(String id) {
        super(id);
        this.viewType = 52;
    }
}
