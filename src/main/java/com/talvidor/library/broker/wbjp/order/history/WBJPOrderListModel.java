/*
 * Fetches the JP account's order history page by page through the shared V3 order-list model.
 * Before the base class turns combo orders into list items, they are normalized with the HK
 * broker's combo normalizer.
 */
package com.talvidor.library.broker.wbjp.order.history;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.model.OrderListV3Model;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class WBJPOrderListModel extends OrderListV3Model<JPTradeApiInterface> {
    public WBJPOrderListModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public List<OrderItemModel> convertToItems(List<ComboOrder> mOrders) {
        // Normalizes the list passed in, in place, before the base conversion reads it.
        WBHKOrderComboNormalizer.normalizeComboOrders(mOrders);
        return super.convertToItems(mOrders);
    }


    @Override
    public void requestPage(HashMap<String, Object> map) {
        // Time-range keys are removed, so paging depends on lastId alone. When an anchor order
        // exists, its id is sent as lastId. Otherwise the request carries no lastId.
        map.remove("startTime");
        map.remove("endTime");
        if (anchorOrder != null && anchorOrder.order != null) {
            map.put("lastId", anchorOrder.order.orderId);
        }
        // accountInfo must be non-null here. The remaining map is sent as a JSON body.
        apiService.getOrderListV3(accountInfo.secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map)));
    }
}
