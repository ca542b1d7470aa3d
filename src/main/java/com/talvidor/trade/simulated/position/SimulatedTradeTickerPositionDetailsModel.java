/*
 * Position-details model for a simulated account. It keeps a paper id and an account id next to
 * the ticker id held by the base class, and passes all three to the details request whenever the
 * base asks for data.
 */
package com.talvidor.trade.simulated.position;

import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedTradeTickerPositionDetailsModel extends BaseTickerPositionDetailsModel<FastJsonActApiInterface> {
    private String paperId;
    private String accountId;

    public SimulatedTradeTickerPositionDetailsModel(String paperId, String accountId, String tickerId) {
        super(tickerId);
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    protected void requestData() {
        apiService.getSimulatedTradeTickerPositionDetailsNew(paperId, accountId, tickerId);
    }
}
