package com.talvidor.library.broker.wbhk.ipo.order;

import com.alibaba.fastjson.JSON;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Changes the quantity of an existing IPO application of the account's secAccountId. The order
 * keeps its id, so the response has no body.
 */
public class ModifyIPOOrderModel extends TradeSinglePageModel<WbHkTradeApiInterface, Void> {
    private AccountInfo accountInfo;
    private String orderId;
    private String requestQuantity;
    private String marginRate;

    public ModifyIPOOrderModel(AccountInfo accountInfo, String orderId, String requestQuantity, String marginRate) {
        this.accountInfo = accountInfo;
        this.orderId = orderId;
        this.requestQuantity = requestQuantity;
        this.marginRate = marginRate;
    }

    @Override
    protected void onDataLoaded(int code, String msg, Void data) {
        sendMessage(code, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        // The three fields are sent as one JSON object, like a new application.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("requestQuantity", requestQuantity);
        params.put("marginRate", marginRate);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                JSON.toJSONString(params));
        apiService.modifyIPOOrder(accountInfo.secAccountId, body);
    }
}
