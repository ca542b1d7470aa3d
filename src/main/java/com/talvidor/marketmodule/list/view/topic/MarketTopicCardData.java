/*
 * Holds the region id and the parsed topic group for one topic card; the constructor fixes
 * viewType at 49 for every instance.
 */
package com.talvidor.marketmodule.list.view.topic;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicGroupBean;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

public class MarketTopicCardData extends CommonBaseMarketViewModel {
    public int regionId;
    public MarketTopicGroupBean marketTopicGroupBean;

    public MarketTopicCardData(String id) {
        super(id);
        viewType = 49;
    }
}
