/*
 * Cancels a whole ordinary combo for the Singapore broker. The body holds a fresh serial id and
 * the comboId given at construction, and it is posted to the ordinary combination cancel endpoint
 * keyed by the base class's orderId.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/*
 * 取消组合订单
 * */
public class WBSGCombinationOrderCancelModel extends BaseCombinationOrderCancelModel<SGTradeApiInterface> {
    private final String comboId;

    public WBSGCombinationOrderCancelModel(long secAccountId, String comboId) {
        super(secAccountId);
        this.comboId=comboId;
    }

    /**
     * No list of leg ids is sent; the comboId is enough to identify the combo.
     */
    @Override
    protected void requestData() {
        Map<String, Object> request=new HashMap<>();
        request.put("serialId",new SerialIdGenerator().toHexString());
        request.put("comboId",comboId);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        apiService.cancelCombinationOrder(orderId, body);
    }
}
