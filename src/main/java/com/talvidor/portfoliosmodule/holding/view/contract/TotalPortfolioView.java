package com.talvidor.portfoliosmodule.holding.view.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.portfoliosmodule.holding.fargment.TotalPortfolioFragment;

/**
 * View contract for the total portfolio screen, covering list, empty, error and currency-picker state plus its
 * list.
 */
public interface TotalPortfolioView {

    void showList();

    void showEmptyPage();

    void showCurrencyPicker();

    RecyclerView getRecyclerView();

    TotalPortfolioFragment.PortfolioRetryCallback getFragmentCallback();

    void showLoadError(int messageRes);

    void showToast(int message);
}
