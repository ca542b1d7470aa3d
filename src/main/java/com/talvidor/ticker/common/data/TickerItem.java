package com.talvidor.ticker.common.data;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.search.SearchHistoryManager;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the multi-ticker choose lists: a ticker with its display texts and selection state,
 * or, built from a view type alone, a title, empty or "more" row. viewType carries the list row
 * type (2001 to 2005, 1002 for load more) and type the search row kind (1 for a ticker, 1002 for
 * a "more" row).
 */
public class TickerItem {
    public TickerKey tickerKey;
    public String tickerId;
    public String symbol;
    public String disSymbol;
    public String name;
    public String exchange;
    public String exchangeCode;
    public String tickerType;
    public String sourceCode;
    public String portfolioId;
    public int regionId;
    public int type;
    public int viewType;
    /** Where the row comes from: 0 the search history (cleared with it), 1 a list or the defaults. */
    public int source;
    public boolean selected;

    public TickerItem(int viewType) {
        this.viewType = viewType;
    }

    public TickerItem(TickerKey tickerKey, int regionId) {
        this.tickerKey = tickerKey;
        this.regionId = regionId;
        if (tickerKey != null) {
            this.tickerId = tickerKey.tickerId;
            this.symbol = tickerKey.getSymbol();
            this.disSymbol = tickerKey.getDisSymbol() != null ? tickerKey.getDisSymbol() : tickerKey.getSymbol();
            this.name = tickerKey.getName();
            this.exchangeCode = tickerKey.getExchangeCode();
            this.exchange = tickerKey.getDisExchangeCode() != null ? tickerKey.getDisExchangeCode() : tickerKey.getExchangeCode();
            this.tickerType = tickerKey.getTickerType();
            this.sourceCode = tickerKey.source;
        }
    }

    public TickerItem setType(int type) {
        this.type = type;
        return this;
    }

    public TickerKey getTickerKey() {
        return tickerKey;
    }

    public TickerKey getTicker() {
        return tickerKey;
    }

    private static TickerItem fromTickerData(TickerData data) {
        TickerItem item = new TickerItem(data.tickerKey, data.tickerKey != null ? data.tickerKey.getRegionId() : 0).setType(1);
        item.portfolioId = data.portfolioID;
        item.source = 1;
        return item;
    }

    /**
     * Takes portfolio tickers or ticker data; other entries and nulls are skipped.
     */
    public static List<TickerItem> fromTickers(List<?> tickers) {
        List<TickerItem> items = new ArrayList<>();
        if (tickers == null) {
            return items;
        }
        for (Object ticker : tickers) {
            if (ticker instanceof PortfolioTicker) {
                items.add(fromTickerData(new TickerData((PortfolioTicker) ticker)));
            } else if (ticker instanceof TickerData) {
                items.add(fromTickerData((TickerData) ticker));
            }
        }
        return items;
    }

    public static List<TickerItem> fromPortfolioTickers(List<PortfolioTicker> tickers) {
        return fromTickers(tickers);
    }

    public static List<TickerItem> fromTickerDataList(List<TickerData> tickers) {
        return fromTickers(tickers);
    }

    /**
     * The tickers of the search history, newest first as the history keeps them.
     */
    public static List<TickerItem> getSearchHistory() {
        List<TickerItem> items = new ArrayList<>();
        List<?> history = SearchHistoryManager.getInstance().getHistoryBeans();
        if (history == null) {
            return items;
        }
        for (Object bean : history) {
            if (bean != null) {
                TickerKey key = new TickerKey(bean);
                items.add(new TickerItem(key, key.getRegionId()).setType(1));
            }
        }
        return items;
    }

    /**
     * The default index tickers of the user's region.
     */
    public static List<TickerItem> getDefaultItems() {
        List<TickerItem> items = new ArrayList<>();
        List<?> tickers = SearchHistoryManager.getDefaultIndexTickers("");
        if (tickers == null) {
            return items;
        }
        for (Object ticker : tickers) {
            if (ticker != null) {
                TickerKey key = new TickerKey(ticker);
                TickerItem item = new TickerItem(key, key.getRegionId()).setType(1);
                item.source = 1;
                items.add(item);
            }
        }
        return items;
    }
}
