/*
 * Option chart order model for the US trade API. It sends the given params unchanged and adds no
 * post-load step.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

public class WBUSOptionChartOrderModel extends BaseOptionChartOrderModel<USTradeApiInterface> {

    public WBUSOptionChartOrderModel(int brokerId, String tickerId) {
        super(brokerId, tickerId);
    }

    @Override
    protected void fillRequestParams(HashMap<String, Object> params) {
        // No parameters are added here; the request fires with whatever params arrive.
        apiService.getTickerOpenOrdersAndPositions(params);
    }
}
