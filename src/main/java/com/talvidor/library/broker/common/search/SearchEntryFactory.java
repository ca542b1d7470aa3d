/*
 * Builds SearchItem rows for the search list from either a search response entry or a bare
 * TickerBase. Both methods copy the ticker's id, exchange codes, name and display symbol, take two
 * display settings from the registered PreferenceService, turn on the split line, and attach the
 * account and keywords. Only fromTicker also carries the broker id list and per-broker fraction
 * map.
 */
package com.talvidor.library.broker.common.search;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse;

public class SearchEntryFactory {
    /**
     * Returns null when the entry or its ticker is missing, so callers must skip null results; the
     * service is looked up before that check but used only after it.
     */
    public static SearchItem fromTicker(TickerSearchResponse.TickerInfo tickerInfo, String keywords, AccountInfo accountInfo) {
        PreferenceService service = ServiceRegistry.getInstance().getService((PreferenceService.class));
        if (tickerInfo == null || tickerInfo.ticker == null) return null;
        SearchItem item = new SearchItem();
        item.tickerId = tickerInfo.ticker.getTickerId();
        item.exchangeCode = tickerInfo.ticker.getExchangeCode();
        item.disExchangeCode = tickerInfo.ticker.getDisExchangeCode();
        item.tickerName = tickerInfo.ticker.getName();
        item.tickerSymbol = tickerInfo.ticker.getDisSymbol();
        // With no registered preference service the item keeps its field defaults,
        // isNameOverSymbol false and fontScheme 1.
        if (service != null) {
            item.isNameOverSymbol = service.isReady();
            item.fontScheme = service.getInterval();
        }
        item.isShowSplit = true;
        item.tickerBase = tickerInfo.ticker;
        item.brokerIds = tickerInfo.brokerIds;
        item.brokerFractionMap = tickerInfo.brokerFractionMap;
        item.accountInfo = accountInfo;
        item.mKeyWords = keywords;
        return item;
    }

    public static SearchItem fromTickerBase(TickerBase ticker, String keywords, AccountInfo accountInfo) {
        PreferenceService service = ServiceRegistry.getInstance().getService((PreferenceService.class));
        SearchItem item = new SearchItem();
        // Unlike fromTicker, a null ticker still yields an item, with its id and name fields and
        // tickerBase left null.
        if (ticker != null) {
            item.tickerId = ticker.getTickerId();
            item.exchangeCode = ticker.getExchangeCode();
            item.disExchangeCode = ticker.getDisExchangeCode();
            item.tickerName = ticker.getName();
            item.tickerSymbol = ticker.getDisSymbol();
        }
        if (service != null) {
            item.isNameOverSymbol = service.isReady();
            item.fontScheme = service.getInterval();
        }
        item.isShowSplit = true;
        item.tickerBase = ticker;
        item.accountInfo = accountInfo;
        item.mKeyWords = keywords;
        return item;
    }
}
