/*
 * Sends one IPO order request and keeps the order id that comes back. The constructor fixes the
 * ticker, apply type, quantity and margin rate. requestData posts them as a JSON body under the
 * account's secAccountId. onDataLoaded stores data's "id" when the result code is 1, then forwards
 * the code and message through sendMessage.
 */
package com.talvidor.library.broker.wbhk.ipo.order;

import com.alibaba.fastjson.JSON;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

public class PlaceIPOOrderModel extends TradeSinglePageModel<WbHkTradeApiInterface, HashMap<String, String>> {
    private AccountInfo accountInfo;
    private String tickerId;
    private String applyType;
    private String requestQuantity;
    private String marginRate;
    private String orderId;

    public PlaceIPOOrderModel(AccountInfo accountInfo, String tickerId, String applyType, String requestQuantity,
                              String marginRate) {
        this.accountInfo = accountInfo;
        this.tickerId = tickerId;
        this.applyType = applyType;
        this.requestQuantity = requestQuantity;
        this.marginRate = marginRate;
    }

    @Override
    protected void onDataLoaded(int initif, String msg, HashMap<String, String> data) {
        // The id is stored only for code 1 with a non-null map; otherwise the earlier value stays,
        // which is null before the first such load.
        if (initif == 1 && data != null) {
            orderId = data.get("id");
        }
        sendMessage(initif, msg, isRemoteEnabled());
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    protected void requestData() {
        // The four constructor values become the fields of the JSON request body.
        HashMap<String, String> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("applyType", applyType);
        params.put("requestQuantity", requestQuantity);
        params.put("marginRate", marginRate);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                JSON.toJSONString(params));
        apiService.placeIPOOrder(accountInfo.secAccountId, body);
    }
}
