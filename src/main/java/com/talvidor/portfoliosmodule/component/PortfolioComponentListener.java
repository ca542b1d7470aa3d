package com.talvidor.portfoliosmodule.component;

/**
 * Told by the watchlist module when the shown portfolio's content or the portfolio itself
 * changes.
 */
public interface PortfolioComponentListener {
    void onPortfolioUpdated();

    void onPortfolioChanged();
}
