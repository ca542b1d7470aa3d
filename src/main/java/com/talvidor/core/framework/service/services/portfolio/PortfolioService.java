package com.talvidor.core.framework.service.services.portfolio;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.json.listener.PortfolioListener;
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

    void addSubscriptionListener(SubscriptionListener listener);

    void addPortfolioListener(PortfolioListener listener);

    void removeSubscriptionListener(SubscriptionListener listener);

    void addChangeListener(PortfolioChangeListener listener);
}
