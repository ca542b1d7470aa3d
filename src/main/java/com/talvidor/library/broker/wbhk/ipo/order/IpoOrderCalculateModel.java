package com.talvidor.library.broker.wbhk.ipo.order;

import com.alibaba.fastjson.JSON;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Prices one HK IPO application before it is placed: the amount, charges and, for a margin
 * application, the financed part. The response is a string map read by key; a value the server
 * leaves out reads as null.
 */
public class IpoOrderCalculateModel extends TradeSinglePageModel<WbHkTradeApiInterface, HashMap<String, String>> {
    private AccountInfo accountInfo;
    private String tickerId;
    private String applyType;
    private String requestQuantity;
    private String marginRate;
    private HashMap<String, String> result;

    public IpoOrderCalculateModel(AccountInfo accountInfo, String tickerId) {
        this.accountInfo = accountInfo;
        this.tickerId = tickerId;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setRequestQuantity(String requestQuantity) {
        this.requestQuantity = requestQuantity;
    }

    public void setMarginRate(String marginRate) {
        this.marginRate = marginRate;
    }

    @Override
    protected void onDataLoaded(int code, String msg, HashMap<String, String> data) {
        // Only a successful answer replaces the figures; a failed one keeps the last ones.
        if (code == 1 && data != null) {
            result = data;
        }
        sendMessage(code, msg, isRemoteEnabled());
    }

    private String get(String key) {
        return result == null ? null : result.get(key);
    }

    public String getAmount() {
        return get("amount");
    }

    public String getTotal() {
        return get("total");
    }

    public String getCharge() {
        return get("charge");
    }

    public String getFee() {
        return get("fee");
    }

    public String getRequestId() {
        return get("requestId");
    }

    public String getMarginFactor() {
        return get("marginFactor");
    }

    public String getMarginAmount() {
        return get("marginAmount");
    }

    public String getMarginInterestRate() {
        return get("marginInterestRate");
    }

    public String getMarginQtyDescCode() {
        return get("marginQtyDescCode");
    }

    public String getMarginQtyDescName() {
        return get("marginQtyDescName");
    }

    @Override
    protected void requestData() {
        // The same four fields as the application itself, sent as one JSON object.
        HashMap<String, String> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("applyType", applyType);
        params.put("requestQuantity", requestQuantity);
        params.put("marginRate", marginRate);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                JSON.toJSONString(params));
        apiService.iPOOrderCalculate(accountInfo.secAccountId, body);
    }
}
