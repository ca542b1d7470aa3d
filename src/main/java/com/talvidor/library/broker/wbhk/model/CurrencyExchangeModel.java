/*
 * Submits a currency exchange order as a JSON body built from the amounts, currency ids, rate and
 * optional signature given to the constructor. Subclasses supply submit to send it through their
 * own API. On success the returned order id is kept for getOrderId. On failure, the server's last
 * serial id replaces serialId so a repeated request carries it.
 */
package com.talvidor.library.broker.wbhk.model;

import android.text.TextUtils;

import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModelV2;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class CurrencyExchangeModel<S> extends TradeSinglePageModelV2<S, ExchangeOrderInfo, SecurityTokenInfo> {
    public long accountId;
    private String fromAmount;
    private String toAmount;

    private int fromCurrency;
    private int toCurrency;

    private String rate;

    private String signature;
    private String orderId;
    /**
     * Generated once per instance and sent unchanged on every request until a failed response
     * supplies a replacement.
     */
    private String serialId = new SerialIdGenerator().toHexString();

    public CurrencyExchangeModel(long accountId,
                                 String fromAmount,
                                 String toAmount,
                                 int fromCurrency,
                                 int toCurrency,
                                 String rate,
                                 String signature) {

        this.accountId = accountId;
        this.fromAmount = fromAmount;
        this.toAmount = toAmount;
        this.fromCurrency = fromCurrency;
        this.toCurrency = toCurrency;
        this.rate = rate;
        this.signature = signature;
    }

    @Override
    protected void requestData() {
        Map<String, String> contentMap = new HashMap<>();
        // requestId is regenerated on each call, unlike serialId.
        contentMap.put("requestId", new SerialIdGenerator().toHexString());
        contentMap.put("serialId", serialId);
        contentMap.put("fromAmount", fromAmount);
        // Currency ids are sent as codes from CurrencyUtils.
        contentMap.put("fromCurrency", CurrencyUtils.getCurrencyCode(fromCurrency));
        contentMap.put("toCurrency", CurrencyUtils.getCurrencyCode(toCurrency));
        contentMap.put("toAmount", toAmount);
        contentMap.put("rate", rate);
        // The signature key is left out entirely when the signature is null or empty.
        if (!TextUtils.isEmpty(signature)) {
            contentMap.put("signature", signature);
        }
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(contentMap));
        submit(accountId, body);
    }

    public String getOrderId() {
        return this.orderId;
    }

    protected abstract void submit(long accountId, RequestBody body);

    @Override
    protected void onDataLoaded(int type, String msg, ExchangeOrderInfo data) {
        // Success needs both status 1 and a body. A status-1 response with null data goes through
        // the failure branch.
        if (type == 1 && null != data) {
            orderId = data.id;
        } else {
            // On failure, use the serial id returned by the server for the next request
            if (response != null && response.data != null) {
                // response.data is read as the SecurityTokenInfo type argument. An empty
                // lastSerialId keeps the current serialId.
                if (!TextUtils.isEmpty(((SecurityTokenInfo)response.data).lastSerialId)) {
                    serialId =  ((SecurityTokenInfo)response.data).lastSerialId;
                }
            }
        }

        // isEmpty is always reported as false.
        sendMessage(type, msg, false);
    }
}
