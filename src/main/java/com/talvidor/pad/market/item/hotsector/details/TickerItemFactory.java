/*
 * Builds a stock-row view model from one market list item, using the item's ticker both as the
 * row's id source and as its quote.
 */
package com.talvidor.pad.market.item.hotsector.details;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;

public class TickerItemFactory {

    public static SectorHeaderItem.SectorStockItem createTickerItem(MarketCommonItemBean itemData) {
        // A missing item or ticker gives null rather than a row without a quote.
        if (itemData == null || itemData.ticker == null) {
            return null;
        }
        SectorHeaderItem.SectorStockItem currentItem = new SectorHeaderItem.SectorStockItem(itemData.ticker.getTickerId());
        currentItem.tickerTupleV5 = itemData.ticker;
        return currentItem;
    }

}
