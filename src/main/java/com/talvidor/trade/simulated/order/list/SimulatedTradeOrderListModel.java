/*
 * Fetches pages of paper-trading orders for one paper id and sub-account id. The base list model
 * supplies the paging parameters and receives the results, and asset-type support is reported as
 * enabled.
 */
package com.talvidor.trade.simulated.order.list;

import com.talvidor.library.broker.common.order.list.model.BaseCommonOrderListModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

public class SimulatedTradeOrderListModel extends BaseCommonOrderListModel<FastJsonActApiInterface> {
    private String paperId;
    private String secAccountId;

    public SimulatedTradeOrderListModel(String paperId, String secAccountId) {
        this.paperId = paperId;
        this.secAccountId = secAccountId;
    }

    @Override
    public boolean isSupportAssetType() {
        return true;
    }

    @Override
    public void requestPage(HashMap<String, Object> pageParams) {
        // Only the two account ids are added here. The base model decides the paging values in
        // pageParams.
        apiService.getSimulatedTradeOrderList(paperId, secAccountId, pageParams);
    }
}
