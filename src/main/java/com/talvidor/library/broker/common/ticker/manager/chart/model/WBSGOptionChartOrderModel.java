/*
 * Option chart order model for the SG trade API. It runs the combo normalizer on loaded orders and
 * requests open orders and positions with association shown.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.HashMap;
import java.util.List;

public class WBSGOptionChartOrderModel extends BaseOptionChartOrderModel<SGTradeApiInterface> {

    public WBSGOptionChartOrderModel(int brokerId, String tickerId) {
        super(brokerId, tickerId);
    }

    @Override
    protected void onOrdersLoaded(List<ComboOrder> list) {
        // The only post-load step is passing the loaded combo list to the normalizer.
        WBHKOrderComboNormalizer.normalizeComboOrders(list);
    }

    @Override
    protected void fillRequestParams(HashMap<String, Object> params) {
        // The flag goes into the caller's params before the request fires, so it is sent along
        // with them.
        params.put("showAssociation", true);
        apiService.getTickerOpenOrdersAndPositions(params);
    }
}
