package com.talvidor.pad.portfolio.fragment;

/**
 * A page of the pad watchlist pager, list or chart: the container can open its first ticker and
 * bring it back to the top.
 */
public interface PadPortfolioPage {

    void openFirstTicker();

    void scrollToTop();
}
