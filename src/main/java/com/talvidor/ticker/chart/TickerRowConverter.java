package com.talvidor.ticker.chart;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;

/**
 * Turns a ticker's quote into the row the ticker lists show (ETFs of an index, related stocks),
 * and a pushed quote into the update of a row already shown.
 */
public final class TickerRowConverter {

    private TickerRowConverter() {
    }

    /**
     * The ticker row of a quote: names, last price, the day's and the pre/post-market change with
     * their colour signs, and the ticker page it opens.
     */
    public static TickerItemData convert(TickerQuote quote) {
        TickerItemData item = new TickerItemData();
        // The ticker row type of the list adapters (2); 1 is their load-more row.
        item.viewType = 2;
        item.tickerId = NumberUtils.toInt(quote.getTickerId(), 0);
        item.tickerName = quote.getName();
        item.tickerSymbol = quote.getDisSymbol();
        item.exchangeCode = quote.getDisExchangeCode();
        // A missing close shows "--".
        item.lastTrade = NumberUtils.valueOrDefault((Object) quote.getClose(), "--");
        item.change = NumberUtils.formatChange(quote.getChange());
        item.chg = NumberUtils.formatRatio(quote.getChangeRatio());
        item.changeType = ColorUtils.getChangeType(quote.getChangeRatio(), quote.getChange());
        item.pChange = NumberUtils.formatChange(quote.getpChange());
        item.pChRatio = NumberUtils.formatRatio(quote.getpChRatio());
        item.pChangeType = ColorUtils.getChangeType(quote.getpChRatio(), quote.getpChange());
        item.isShowSplit = true;
        PreferenceService preferences = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (preferences != null) {
            item.isNameOverSymbol = preferences.isReady();
            item.fontScheme = preferences.getInterval();
        }
        item.tickerEntry = new TickerData(quote);
        item.jumpUrl = ActionCollection.tickerDetailUrl(item.tickerEntry);
        return item;
    }

    /**
     * The update of a row shown as old from the row of a pushed quote: the pushed prices and
     * changes, with what a push does not carry (names, row type, layout, ticker page) kept from
     * the row shown.
     */
    public static TickerItemData convertChange(TickerItemData pushed, TickerItemData old) {
        TickerItemData item = new TickerItemData();
        item.viewType = old.viewType;
        item.position = old.position;
        item.tickerId = old.tickerId;
        item.tickerName = isEmpty(pushed.tickerName) ? old.tickerName : pushed.tickerName;
        item.tickerSymbol = isEmpty(pushed.tickerSymbol) ? old.tickerSymbol : pushed.tickerSymbol;
        item.exchangeCode = isEmpty(pushed.exchangeCode) ? old.exchangeCode : pushed.exchangeCode;
        item.lastTrade = pushed.lastTrade;
        item.change = pushed.change;
        item.chg = pushed.chg;
        item.changeType = pushed.changeType;
        item.pChange = pushed.pChange;
        item.pChRatio = pushed.pChRatio;
        item.pChangeType = pushed.pChangeType;
        item.tickerStatus = pushed.tickerStatus;
        item.isShowSplit = old.isShowSplit;
        item.isNameOverSymbol = old.isNameOverSymbol;
        item.fontScheme = old.fontScheme;
        item.needShowImage = old.needShowImage;
        item.tickerEntry = old.tickerEntry;
        item.jumpUrl = old.jumpUrl;
        return item;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
