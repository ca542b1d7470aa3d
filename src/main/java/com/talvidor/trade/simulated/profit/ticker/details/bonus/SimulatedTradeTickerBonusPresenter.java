package com.talvidor.trade.simulated.profit.ticker.details.bonus;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerBonusModel;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerBonusPresenter;

/**
 * Dividend list presenter of a paper account; the model is bound to the paper id and the ticker.
 */
public class SimulatedTradeTickerBonusPresenter extends BaseTickerBonusPresenter {

    private final String paperId;
    private final String tickerId;

    public SimulatedTradeTickerBonusPresenter(String paperId, String accountId, String tickerId, String startDate, String endDate) {
        super(accountId, null, startDate, endDate);
        this.paperId = paperId;
        this.tickerId = tickerId;
    }

    @Override
    protected BaseTickerBonusModel createModel(String accountId, String accountType) {
        return new SimulatedTradeTickerBonusModel(paperId, accountId, tickerId);
    }
}
