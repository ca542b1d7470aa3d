package com.talvidor.core.framework.service.services.json.listener;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.util.List;

/**
 * Told by the portfolio service when the portfolios change.
 */
public interface PortfolioListener {
    /**
     * The set of portfolios or their tickers changed.
     */
    void onChanged();

    /**
     * A portfolio event by its code, e.g. "2".
     */
    void onEvent(String event);

    void onTickersChanged(List<PortfolioTicker> tickers, String portfolioId);

    void onTickerChanged(PortfolioTicker ticker, String portfolioId);
}
