/*
 * Pages an HK account's transactions for a ticker. The query is sent as a parameter map, and the
 * combo orders returned are flattened into plain orders. This model keeps no cursor of its own;
 * the filledTime parameter comes from beginTime, which the base class holds.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WBHKTickerTransactionRecordModel extends BaseTickerTransactionRecordModel<WbHkTradeApiInterface, List<ComboOrder>> {
    private long accountId;
    private String queryTickerId;

    /**
     * This constructor takes queryTickerId before tickerId, the reverse of the AU, JP and SG
     * transaction models.
     */
    public WBHKTickerTransactionRecordModel(long accountId, String queryTickerId, String tickerId) {
        super(tickerId);
        this.queryTickerId = queryTickerId;
        this.accountId = accountId;
    }

    @Override
    protected void requestData() {
        MediaTypes.ParamHashMap<String, String> map = new MediaTypes.ParamHashMap<>();
        map.put("pageSize", String.valueOf(20));
        // filledTime comes from the base's beginTime, so paging depends on how the base sets that
        // field.
        map.put("filledTime", String.valueOf(beginTime));
        // The API is queried by queryTickerId; tickerId only goes to the base.
        map.put("tickerId", queryTickerId);

        apiService.getTickerTransactionRecordNextPage(accountId, map);
    }

    @Override
    protected List<Order2> parseRecords(List<ComboOrder> datas) {
        List<Order2> orders = null;
        if (!CollectionUtils.isEmpty(datas)) {
            orders = new ArrayList<>();
            for (ComboOrder comboOrder : datas) {
                if (comboOrder != null && !CollectionUtils.isEmpty(comboOrder.orders)) {
                    Order2 order = comboOrder.orders.get(0);
                    orders.add(order);
                }
            }
        }

        return orders;
    }
}
