package com.talvidor.wefolio.add.screener;

/**
 * Creates the stock list page of one screener, keyed by the screener's id.
 */
public final class WeFolioAddScreenerStockListFragmentLauncher {

    public static WeFolioAddScreenerStockListFragment newInstance(String screenerId) {
        WeFolioAddScreenerStockListFragment fragment = new WeFolioAddScreenerStockListFragment();
        fragment.setScreenerId(screenerId);
        return fragment;
    }
}
