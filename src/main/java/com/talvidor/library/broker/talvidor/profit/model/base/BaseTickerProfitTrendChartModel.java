package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.position.b.ChartPoint;

import java.util.List;

/**
 * Profit trend of one ticker between two dates, one point a day. The params and the kept data live in BaseTickerDateRangeModel.
 */
public abstract class BaseTickerProfitTrendChartModel<S> extends BaseTickerDateRangeModel<S, List<ChartPoint>> {

    public BaseTickerProfitTrendChartModel(TickerBase tickerBase) {
        super(tickerBase);
    }

    // declared here too, so that callers holding the raw type still get the point list
    @Override
    public List<ChartPoint> getData() {
        return super.getData();
    }

    @Override
    protected boolean isEmpty(List<ChartPoint> data) {
        return data == null || data.isEmpty();
    }
}
