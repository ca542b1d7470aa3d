package com.talvidor.core.framework.service.services.portfolio.listener;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.util.List;

/**
 * Follows the watchlists: the service tells its listeners what changed. A listener overrides the
 * events it cares about; the others do nothing.
 */
public interface SubscriptionListener {

    /**
     * True when the listener wants the events of every portfolio, not only of the current one.
     */
    default boolean isListenAllPortfolios() {
        return false;
    }

    default void onPortfolioAdded(String tickerId) {
    }

    default void onTickerAdded(String tickerId) {
    }

    default void onTickerAdded(PortfolioTicker ticker) {
    }

    default void onTickerSubscribed(PortfolioTicker ticker) {
    }

    default void onTickerChanged(PortfolioTicker ticker) {
    }

    default void onTickerUpdated(PortfolioTicker ticker) {
    }

    default void onTickersLoaded(List<PortfolioTicker> tickers, int portfolioId) {
    }

    default void onTickersChanged(List<PortfolioTicker> tickers, int action) {
    }

    default void onTickerListChanged(List<PortfolioTicker> tickers, int action) {
    }

    default void onItemChanged(int position) {
    }

    /**
     * The user's quote subscription status changed.
     */
    default void onStatusChanged(int status) {
    }

    default void onPortfolioChanged(int portfolioId) {
    }

    default void onPortfolioChanged(String portfolioId) {
    }

    default void onPortfolioUpdated(int portfolioId) {
    }

    default void onPortfolioListChanged() {
    }

    default void onPortfolioOrderChanged() {
    }

    default void onPortfolioCleared() {
    }

    default void onPortfolioSyncStart() {
    }

    default void onPortfolioSyncFinish() {
    }
}
