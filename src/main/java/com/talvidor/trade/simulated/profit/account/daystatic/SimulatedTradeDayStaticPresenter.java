package com.talvidor.trade.simulated.profit.account.daystatic;

import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseDayStatisticsPresenter;

/**
 * Day statistics presenter whose index model asks the paper trade service.
 */
public class SimulatedTradeDayStaticPresenter extends BaseDayStatisticsPresenter {

    public SimulatedTradeDayStaticPresenter() {
        indexModel = new SimulatedTradeDayStaticModel();
        indexModel.register(this);
    }

    /**
     * Stores the ids without loading; the layout starts the load.
     */
    public void setAccount(String paperId, String accountId) {
        ((SimulatedTradeDayStaticModel) indexModel).setPaperId(paperId);
        setAccount(accountId, null, false);
    }
}
