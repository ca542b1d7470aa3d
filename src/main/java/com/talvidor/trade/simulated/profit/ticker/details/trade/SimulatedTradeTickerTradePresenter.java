package com.talvidor.trade.simulated.profit.ticker.details.trade;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeModel;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerTradePresenter;

/**
 * Fill list presenter of a paper account; the model is bound to the paper id and the ticker.
 */
public class SimulatedTradeTickerTradePresenter extends BaseTickerTradePresenter {

    private final String paperId;
    private final String tickerId;

    public SimulatedTradeTickerTradePresenter(String paperId, String accountId, String tickerId, String startDate, String endDate) {
        super(accountId, null, startDate, endDate);
        this.paperId = paperId;
        this.tickerId = tickerId;
    }

    @Override
    public BaseTickerTradeModel createModel(String accountId, String accountType) {
        return new SimulatedTradeTickerTradeModel(paperId, accountId, tickerId);
    }
}
