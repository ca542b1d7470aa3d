/*
 * Presenter for QuotesFragment that holds the TickerKey handed to its constructor in quotesRepo.
 */
package com.talvidor.ticker.detail.tab.quotes;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class QuotesPresenter extends BasePresenter<QuotesFragment> {

    private TickerKey quotesRepo;

    public QuotesPresenter(TickerKey quotesRepo) {
        this.quotesRepo = quotesRepo;
    }

}
