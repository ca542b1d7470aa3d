/*
 * Pages through the order list of an AU account on top of the V3 order-list base model. Before the
 * base converts combo orders into list items, option orders are normalized by
 * WBHKOrderComboNormalizer. Each page request drops the time range, adds the anchor order's id
 * when there is one, and posts the params as JSON.
 */
package com.talvidor.library.broker.wbau.order.history;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.model.OrderListV3Model;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class WBAUOrderListModel extends OrderListV3Model<AuTradeApiInterface> {

    public WBAUOrderListModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public List<OrderItemModel> convertToItems(List<ComboOrder> data) {
        // Normalization changes the given list in place before the base conversion reads it.
        WBHKOrderComboNormalizer.normalizeOptionOrders(data);
        return super.convertToItems(data);
    }

    @Override
    public void requestPage(HashMap<String, Object> params) {
        // The time window is removed, so this endpoint pages by lastId alone, not by a date range.
        params.remove("startTime");
        params.remove("endTime");
        // When an anchor order is set, its orderId is sent as lastId; without one, the request
        // carries no lastId.
        if (anchorOrder != null && anchorOrder.order != null) {
            params.put("lastId", anchorOrder.order.orderId);
        }

        // accountInfo must be non-null here, because its secAccountId is read directly.
        apiService.getOrderListV3(accountInfo.secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params)));
    }
}
