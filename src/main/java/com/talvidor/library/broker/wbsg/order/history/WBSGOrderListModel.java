/*
 * Pages the order history for one account through SGTradeApiInterface. requestPage strips the time
 * range, derives the lastId cursor from the previous page's anchor order and posts the params as
 * JSON to getOrderListV3. convertToItems runs the option-order normalizer shared with the wbhk
 * package before the base conversion.
 */
package com.talvidor.library.broker.wbsg.order.history;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.broker.common.order.list.model.OrderListV3Model;
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 订单列表
 */
public class WBSGOrderListModel extends OrderListV3Model<SGTradeApiInterface> {

    public WBSGOrderListModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public List<OrderItemModel> convertToItems(List<ComboOrder> orders) {
        WBHKOrderComboNormalizer.normalizeOptionOrders(orders);
        return super.convertToItems(orders);
    }

    @Override
    public void requestPage(HashMap<String, Object> params) {
        // 不传时间
        params.remove("startTime");
        params.remove("endTime");

        // lastId = 上一页最后一个的combo如果有combo，没有combo的话就用order的id
        if(anchorOrder != null && anchorOrder.originOrderData != null && anchorOrder.originOrderData.orders != null) {
            // The first entry of the anchor's orders is used; a comboId that is null or empty
            // falls back to that order's orderId. With no anchor, no lastId is sent.
            OptionOrder lastOrder = anchorOrder.originOrderData.orders.get(0);
            if(lastOrder != null) {
                String lastId = lastOrder.comboId;
                params.put("lastId", TextUtils.isEmpty(lastId) ? lastOrder.orderId : lastId);
            }
        }

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        apiService.getOrderListV3(accountInfo.secAccountId, body);
    }
}
