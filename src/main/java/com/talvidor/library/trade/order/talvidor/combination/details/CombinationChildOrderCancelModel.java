/*
 * Cancels one child order of a combination order. Callers set the child with setChildOrderInfo
 * before load. requestData then posts a JSON body holding a fresh serial id and a one-item cancel
 * list, and picks the option or stock endpoint by the stored flag. A success code with a null
 * response is reported as code 0.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class CombinationChildOrderCancelModel extends TradeSinglePageModel<USTradeApiInterface, ComboRef> {
    public long orderId;
    private String childOrderId;
    private boolean optionCombination;

    public CombinationChildOrderCancelModel(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Both values are read only in requestData, so they must be set before each load. If this is
     * never called, the cancel list holds a single null and the stock endpoint is used.
     */
    public void setChildOrderInfo(String childOrderId, boolean optionCombination) {
        this.childOrderId = childOrderId;
        this.optionCombination = optionCombination;
    }

    @Override
    protected void onDataLoaded(int code, String msg, ComboRef responseData) {
        if (code == 1) {
            if (responseData != null) {
                sendMessage(code, msg, isRemoteEnabled());
            } else {
                sendMessage(0, "response is null", isRemoteEnabled());
            }
        } else {
            sendMessage(code, msg, isRemoteEnabled());
        }
    }

    @Override
    protected void requestData() {
        Map<String, Object> params = new HashMap<>();
        // A new generator per request gives each cancel attempt its own serial id.
        SerialIdGenerator generator = new SerialIdGenerator();
        String serialId = generator.toHexString();
        params.put("serialId", serialId);
        ArrayList<String> childOrderIds = new ArrayList<>();
        childOrderIds.add(childOrderId);
        params.put("cancelOrders", childOrderIds);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        // Option combinations use the cancel endpoint with the numeric id; other combinations go
        // through the modify endpoint with the id as a string.
        if (optionCombination) {
            apiService.cancelOptionCombinationOrder(orderId, requestBody);
        } else {
            apiService.modifyCombinationOrder(String.valueOf(orderId), requestBody);
        }
    }
}
