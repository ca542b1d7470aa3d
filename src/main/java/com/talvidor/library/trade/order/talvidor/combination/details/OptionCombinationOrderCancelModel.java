/*
 * Cancels an option combo on the default broker. The request sends a fresh serial id and the base
 * class's cancelOrderIds as "cancelOrders" to the option combination cancel endpoint, which is
 * keyed by the base class's orderId.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/*
 * 取消期权母订单
 * */

public class OptionCombinationOrderCancelModel  extends BaseCombinationOrderCancelModel<USTradeApiInterface> {
    public OptionCombinationOrderCancelModel(long secAccountId) {
        super(secAccountId);
    }

    @Override
    protected void requestData() {
        Map<String, Object> request=new HashMap<>();
        // A new SerialIdGenerator is created for each request, so repeated cancels each carry
        // their own serial id.
        request.put("serialId",new SerialIdGenerator().toHexString());
        request.put("cancelOrders",cancelOrderIds);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        apiService.cancelOptionCombinationOrder(orderId, body);
    }

}
