/*
 * Copies a TickerQuote's display fields into a QuoteTickerViewModel for list rows and builds the
 * row's detail link. Both overloads return whether any binding happened.
 */
package com.talvidor.marketmodule.list.view.commonlist;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel;

public class CommonListTickerBinder {
    public static boolean bindTicker(TickerQuote ticker, QuoteTickerViewModel qt) {
        // Uses "source_normal" as the source tag carried in the detail link.
        return bindTicker(ticker, qt, "source_normal");
    }

    public static boolean bindTicker(TickerQuote ticker, QuoteTickerViewModel qt, String messageActSource) {
        PreferenceService preference = ServiceRegistry.getInstance()
                .getService(PreferenceService.class);
        // Nothing is written and false is returned when the PreferenceService is not registered or
        // either argument is null. The service is not otherwise used.
        if (preference == null || ticker == null || qt == null) {
            return false;
        }

        qt.id = ticker.getTickerId();
        qt.tickerId = ticker.getTickerId();
        qt.tickerSymbol = ticker.getDisSymbol();
        qt.tickerName = ticker.getName();
        qt.exchangeCode = ticker.getDisExchangeCode();
        qt.tickerType = ticker.getType();
        qt.change = ticker.getChange();
        qt.changeRatio = ticker.getChangeRatio();
        qt.lastTrade = ticker.getClose();
        qt.template = ticker.getTemplate();
        // tickerEntry is built and stored first, then jumpUrl is derived from it, so both describe
        // the same ticker.
        qt.jumpUrl = ActionCollection.tickerDetailUrl(qt.tickerEntry = new TickerData(ticker), messageActSource);
        qt.pChange = ticker.getpChange();
        qt.pChRatio = ticker.getpChRatio();
        qt.status = ticker.getStatus();
        // String.valueOf stores the list status as text, the form the row view passes to
        // ColorUtils.getTickerStatus.
        qt.listStatus = String.valueOf(ticker.getListStatus());
        qt.haltRsn = ticker.getHltRsn();
        qt.microTrend=ticker.getMicroTrend();
        return true;
    }
}
