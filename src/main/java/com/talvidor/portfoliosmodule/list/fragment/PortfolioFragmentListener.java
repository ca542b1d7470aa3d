package com.talvidor.portfoliosmodule.list.fragment;

/**
 * Told by a portfolio page when its list has been updated and when it has finished loading.
 */
public interface PortfolioFragmentListener {
    void onListUpdated();

    void onLoadFinished();
}
