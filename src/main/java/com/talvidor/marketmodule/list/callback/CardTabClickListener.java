package com.talvidor.marketmodule.list.callback;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;

/**
 * Told which tab of a market card was tapped: the card (or group) id and the tab.
 */
public interface CardTabClickListener {
    void onTabClick(String id, MarketCommonTabBean tab);
}
