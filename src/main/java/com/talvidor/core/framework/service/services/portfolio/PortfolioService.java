package com.talvidor.core.framework.service.services.portfolio;

import com.talvidor.core.framework.bean.OrderBookItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.json.listener.PortfolioListener;
import com.talvidor.core.framework.service.services.portfolio.bean.PortfolioTrading;
import com.talvidor.core.framework.service.services.portfolio.listener.PortfolioChangeListener;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;

import java.util.List;

/**
 * The user's watchlists (portfolios) and the tickers in them. The portfolio id "-1" stands for the
 * holdings across all portfolios.
 */
public interface PortfolioService extends BaseService {

    List<PortfolioInfo> getPortfolios();

    PortfolioInfo getPortfolioInfo(int portfolioId);

    /**
     * The portfolio with this title, or null.
     */
    PortfolioInfo getPortfolioByTitle(String title);

    /**
     * Adds the portfolio; returns its new id, 0 or less when it was not added.
     */
    long addPortfolio(PortfolioInfo portfolio);

    void deletePortfolio(PortfolioInfo portfolio);

    /**
     * Keeps the portfolios in this order, the order the list and the tabs show them in.
     */
    void sortPortfolios(List<PortfolioInfo> portfolios);

    /**
     * The portfolios that hold the ticker.
     */
    List<PortfolioInfo> getPortfoliosContaining(String tickerId);

    /**
     * The portfolios that hold the ticker; with includeHidden also those the list does not show.
     */
    List<PortfolioInfo> findPortfoliosByTickerId(String tickerId, boolean includeHidden);

    List<PortfolioTicker> getPortfolioTickers(int portfolioId);

    List<PortfolioTicker> getPortfolioTickers(String portfolioId);

    PortfolioTicker getPortfolioTicker(int portfolioId, String tickerId);

    /**
     * The ticker with this ticker id from any portfolio, or null.
     */
    PortfolioTicker getTickerByKey(String tickerId);

    /**
     * The tickers of all portfolios.
     */
    List<PortfolioTicker> getAllTickers();

    /**
     * Adds the ticker to its portfolio, or updates it there; with sync the change goes to the
     * server too.
     */
    void savePortfolioTicker(PortfolioTicker ticker, boolean sync);

    void removePortfolioTicker(int portfolioId, String tickerId);

    /**
     * Keeps the portfolio's tickers in this order, its own order that the list shows unsorted.
     */
    void sortPortfolioTickers(int portfolioId, List<PortfolioTicker> tickers);

    /**
     * Adds each ticker to each of the portfolios and sends the change to the server.
     */
    void addTickers(List<PortfolioTicker> tickers, List<PortfolioInfo> portfolios);

    void addSubscriptionListener(SubscriptionListener listener);

    void addPortfolioListener(PortfolioListener listener);

    void removeSubscriptionListener(SubscriptionListener listener);

    void addChangeListener(PortfolioChangeListener listener);

    void removeChangeListener(PortfolioChangeListener listener);

    /**
     * Saves the portfolio's changed settings (title, sort order, show mode); with sync the change
     * goes to the server too.
     */
    void updatePortfolio(PortfolioInfo portfolio, boolean sync);

    /**
     * Whether the portfolio's tickers are kept by the server (a trade holding list), so the user
     * can not add to it.
     */
    boolean isLocked(int portfolioId);

    /**
     * Whether this portfolio type is a list the app builds (holdings, a region) rather than one
     * the user made.
     */
    boolean isSpecialType(int portfolioType);

    /**
     * The tickers of all portfolios that belong to one market region.
     */
    List<PortfolioTicker> getRegionTickers(String regionId);

    /**
     * Writes fresh quotes into the cached tickers of a portfolio; exclude leaves out the delayed
     * ones, more says further batches follow.
     */
    void updateQuotes(List<TickerQuote> quotes, boolean exclude, int portfolioId, boolean more);

    void updateQuotes(List<TickerQuote> quotes, boolean exclude, String regionId, boolean more);

    /**
     * Writes fresh bid/ask into the cached tickers of a portfolio or region.
     */
    void updateOrderBooks(List<OrderBookItem> orderBooks, boolean exclude, int portfolioId);

    void updateOrderBooks(List<OrderBookItem> orderBooks, boolean exclude, String regionId);

    /**
     * The sort order stored for a list key, -1 when none is stored.
     */
    int loadOrderType(String key);

    /**
     * The id of the portfolio a list key (a portfolio or region key) stands for.
     */
    int getPortfolioIdByKey(String key);

    /**
     * The holding row of a portfolio of this type, or null.
     */
    PortfolioTicker getTicker(int portfolioType, int id);

    /**
     * Whether the symbol can be traded through the user's broker.
     */
    boolean isTradableSymbol(String exchangeCode, String symbol);

    /**
     * Moves the positions, already moved on the server, from one portfolio to the other.
     */
    void moveTickers(int fromPortfolioId, int toPortfolioId, List<PortfolioTicker> positions);

    /**
     * Reloads the cached portfolios and tickers after holdings changed.
     */
    void refreshCache();

    /**
     * The trading records of one holding.
     */
    List<PortfolioTrading> getTradings(int tickerId);

    /**
     * Keeps the latest gain of an account's holdings.
     */
    void saveHoldingGain(String accountId, String dayGain, String dayGainRatio, String marketValue,
                         String totalGain, String totalGainRatio);

    /**
     * The portfolios with this title, in list order.
     */
    List<PortfolioInfo> findPortfoliosByName(String name);

    /**
     * The smallest sort order in the portfolio, so a new ticker can go in front.
     */
    int getMinSortOrder(int portfolioId);

    /**
     * Adds the ticker to its portfolio locally; returns its row id, negative when it failed.
     */
    long insertTicker(PortfolioTicker ticker, boolean sync);

    /**
     * Marks the ticker as held in the portfolio once the server has added it.
     */
    void markTickerAdded(String tickerId, int portfolioId);
}
