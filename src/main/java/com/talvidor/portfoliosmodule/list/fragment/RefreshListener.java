/*
 * Single-method callback that PortfolioV2Fragment implements to forward a refresh request to its
 * presenter.
 */
package com.talvidor.portfoliosmodule.list.fragment;

public interface RefreshListener {
    void onRefresh();
}
