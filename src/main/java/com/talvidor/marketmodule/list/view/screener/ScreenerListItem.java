/*
 * The market-list view model for the screener card: it holds the parsed strategy list, and its
 * constructor sets viewType to 51.
 */
package com.talvidor.marketmodule.list.view.screener;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketScreenerBean;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

import java.util.List;

public class ScreenerListItem extends CommonBaseMarketViewModel {
    public List<MarketScreenerBean> screenerBeanList;

    public ScreenerListItem(String id) {
        super(id);
        viewType = 51;
    }
}
