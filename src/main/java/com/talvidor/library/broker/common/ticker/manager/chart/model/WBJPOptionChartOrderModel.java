/*
 * Option chart order model for the JP trade API that normalizes loaded combo orders and requests
 * open orders and positions with showAssociation set.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import java.util.HashMap;
import java.util.List;

public class WBJPOptionChartOrderModel extends BaseOptionChartOrderModel<JPTradeApiInterface> {

    public WBJPOptionChartOrderModel(int accountId, String tickerId) {
        super(accountId, tickerId);
    }

    @Override
    protected void onOrdersLoaded(List<ComboOrder> orders) {
        WBHKOrderComboNormalizer.normalizeComboOrders(orders);
    }

    /**
     * This hook both adds showAssociation and sends the request.
     */
    @Override
    protected void fillRequestParams(HashMap<String, Object> params) {
        params.put("showAssociation", true);
        apiService.getTickerOpenOrdersAndPositions(params);
    }

}
