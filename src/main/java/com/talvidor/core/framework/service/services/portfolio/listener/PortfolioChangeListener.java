package com.talvidor.core.framework.service.services.portfolio.listener;

/**
 * Told when the list of portfolios changes or a ticker is added to or removed from one.
 */
public interface PortfolioChangeListener {
    void onPortfolioChanged();

    void onTickerAdded(int portfolioId);

    void onTickerRemoved(int portfolioId);
}
