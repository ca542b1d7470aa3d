/*
 * Option chart order model for the AU trade API that normalizes loaded combo orders and requests
 * open orders and positions with showAssociation set.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.HashMap;
import java.util.List;

public class WBAUOptionChartOrderModel extends BaseOptionChartOrderModel<AuTradeApiInterface> {

    public WBAUOptionChartOrderModel(int accountId, String tickerId) {
        super(accountId, tickerId);
    }

    @Override
    protected void onOrdersLoaded(List<ComboOrder> orders) {
        WBHKOrderComboNormalizer.normalizeComboOrders(orders);
    }

    /**
     * This hook both adds showAssociation and sends the request with the given map.
     */
    @Override
    protected void fillRequestParams(HashMap<String, Object> params) {
        params.put("showAssociation", true);
        apiService.getTickerOpenOrdersAndPositions(params);
    }
}
