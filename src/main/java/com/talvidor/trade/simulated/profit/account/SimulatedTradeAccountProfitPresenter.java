/*
 * Account profit presenter for a simulated account: it only stores the paper and account ids and
 * hands them to the summary model it creates, leaving loading and display to
 * BaseAccountProfitPresenter.
 */
package com.talvidor.trade.simulated.profit.account;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseProfitSummaryModel;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseAccountProfitPresenter;

public class SimulatedTradeAccountProfitPresenter extends BaseAccountProfitPresenter {

    private String paperId;
    private String accountId;

    public SimulatedTradeAccountProfitPresenter(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    public BaseProfitSummaryModel createSummaryModel() {
        return new SimulatedTradeProfitSummaryModel(paperId, accountId) ;
    }
}
