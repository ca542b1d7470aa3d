package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse;

/**
 * Profit and loss summary of one ticker between two dates. The params and the kept data live in BaseTickerDateRangeModel.
 */
public abstract class BaseTickerProfitSummaryModel<S> extends BaseTickerDateRangeModel<S, TickerProfitLossSummaryResponse> {

    public BaseTickerProfitSummaryModel(TickerBase tickerBase) {
        super(tickerBase);
    }

    // declared here too, so that callers holding the raw type still get a TickerProfitLossSummaryResponse
    @Override
    public TickerProfitLossSummaryResponse getData() {
        return super.getData();
    }
}
