/*
 * Builds a search result item for a ticker by copying its id, exchange codes, name and display
 * symbol, storing the keywords and the ticker itself, and taking two display settings from the
 * preference service.
 */
package com.talvidor.trade.simulated;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.trade.simulated.search.SimulatedTradeSearchItem;

public class SearchItemBuilder {

    /**
     * Looked up once when the class is initialised and shared by every build call.
     */
    private static PreferenceService quoteService = ServiceRegistry.getInstance().getService(PreferenceService.class);

    public static SimulatedTradeSearchItem build(TickerBase ticker, String keyWords) {
        SimulatedTradeSearchItem searchItem = new SimulatedTradeSearchItem();
        // The numeric ticker id is stored as text.
        searchItem.tickerId = String.valueOf(ticker.getTickerId());
        searchItem.exchangeCode = ticker.getExchangeCode();
        searchItem.disExchangeCode = ticker.getDisExchangeCode();
        searchItem.tickerName = ticker.getName();
        searchItem.tickerSymbol = ticker.getDisSymbol();
        searchItem.isNameOverSymbol = quoteService.isReady();
        searchItem.isShowSplit = true;
        searchItem.fontScheme = quoteService.getInterval();
        searchItem.tickerBase = ticker;
        searchItem.mKeyWords = keyWords;
        return searchItem;
    }
}
