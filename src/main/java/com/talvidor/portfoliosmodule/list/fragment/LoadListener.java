/*
 * Single-method callback that PortfolioV2Fragment implements to ask its presenter to load more
 * positions.
 */
package com.talvidor.portfoliosmodule.list.fragment;

public interface LoadListener {
    void onLoad();
}
