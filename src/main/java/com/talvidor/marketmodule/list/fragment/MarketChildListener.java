/*
 * Lets the market page reach its current region page: pre-load notice, scroll to top and market
 * id.
 */
package com.talvidor.marketmodule.list.fragment;

public interface MarketChildListener {

    void onBeforeLoad();

    void scrollToTop();

    int getMarketId();
}
