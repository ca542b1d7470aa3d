package com.talvidor.library.broker.talvidor.profit.view;

import com.talvidor.library.tradenetwork.bean.AccountProfitLoss;

/**
 * The view a BaseAccountProfitPresenter drives: the account's profit summary, or the error state.
 */
public interface AccountProfitView {
    void finishRefresh();

    void hideLoading();

    void showSummary(AccountProfitLoss summary);

    void showError();
}
