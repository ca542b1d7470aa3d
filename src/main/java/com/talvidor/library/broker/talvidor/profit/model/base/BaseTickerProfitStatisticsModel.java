package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.TickerProfitDetail;

/**
 * Profit statistics of one ticker between two dates. The params and the kept data live in BaseTickerDateRangeModel.
 */
public abstract class BaseTickerProfitStatisticsModel<S> extends BaseTickerDateRangeModel<S, TickerProfitDetail> {

    public BaseTickerProfitStatisticsModel(TickerBase tickerBase) {
        super(tickerBase);
    }

    // declared here too, so that callers holding the raw type still get a TickerProfitDetail
    @Override
    public TickerProfitDetail getData() {
        return super.getData();
    }
}
