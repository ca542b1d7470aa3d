package com.talvidor.trade.simulated.profit.account.period;

import com.talvidor.library.broker.talvidor.profit.presenter.base.BasePeriodProfitPresenter;

/**
 * Period profit presenter whose rate model asks the paper trade service.
 */
public class SimulatedTradePeriodProfitPresenter extends BasePeriodProfitPresenter {

    public SimulatedTradePeriodProfitPresenter() {
        rateModel = new SimulatedTradePeriodProfitModel();
        rateModel.register(this);
    }

    /**
     * Stores the ids without loading; the layout starts the load.
     */
    public void setAccountInfo(String paperId, String accountId) {
        ((SimulatedTradePeriodProfitModel) rateModel).setAccount(paperId, accountId);
    }
}
