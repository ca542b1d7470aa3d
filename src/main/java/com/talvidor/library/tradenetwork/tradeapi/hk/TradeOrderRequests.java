/*
 * Builds JSON request bodies for Hong Kong stock and fund orders and sends them asynchronously
 * through one shared Retrofit service. Each method turns its input into a JSON RequestBody with
 * TradeGson and picks an endpoint on WbHkTradeApiInterface. It then enqueues the call with a
 * ResultCallback2 wrapping the caller's ApiCallback and returns the live Call, so the caller can
 * cancel it. The stock order and fee methods both use TradeOrderParams.buildOrderParams, so both
 * endpoints get the same payload for a given order. The cancel and fund methods build small maps
 * by hand.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;

import java.util.HashMap;

import okhttp3.RequestBody;

public class TradeOrderRequests {

    /**
     * Created once when the class loads and shared by every method here, so all requests go
     * through the same service built on the fallbackToHttp1 client.
     */
    private static WbHkTradeApiInterface api = TradeApiClient.fallbackToHttp1().createService(WbHkTradeApiInterface.class);

    /**
     * 下单；订单已有orderId时改单
     *
     * @param secAccountId 账户id
     * @param order 订单
     * @param callback 回调
     */
    public static retrofit2.Call submitOrder(long secAccountId, TradeOrder order, ApiCallback<OrderResult> callback) {
        // Placing and modifying send the same serialized payload; only the endpoint chosen below
        // differs.
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                TradeGson.toJson(TradeOrderParams.buildOrderParams(order)));
        retrofit2.Call call;

        // A non-empty orderId means the order already exists, so it goes to PUT order/modify; a
        // null or empty orderId goes to POST order/place.
        if (!TextUtils.isEmpty(order.orderId)) {
            call = api.modifyWBHKOrder(secAccountId, requestBody);
        } else {
            call = api.placeWBHKOrder(secAccountId, requestBody);
        }

        // enqueue returns at once and runs the request in the background; ResultCallback2 passes
        // the outcome on to the caller's callback.
        call.enqueue(new ResultCallback2<>(callback));

        // The Call is returned so the caller can cancel a request still in flight.
        return call;
    }

    /**
     * 计算订单费用
     */
    public static retrofit2.Call calculateCommission(long secAccountId, TradeOrder order, ApiCallback<OrderPreviewResult> callback) {
        // Uses the same payload as submitOrder, so the fee preview matches the order as it would
        // be sent; an orderId on the order does not change the endpoint here.
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                TradeGson.toJson(TradeOrderParams.buildOrderParams(order)));
        retrofit2.Call call = api.calculateWBHKOrderCommission(secAccountId, requestBody);
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }


    // 取消股票订单
    public static retrofit2.Call cancelStockOrder(long secAccountId, String orderId, String serialId, String reserved, ApiCallback<BooleanResult> callback) {
        // Only orderId and serialId go into the body.
        HashMap<String, String> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("serialId", serialId);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                TradeGson.toJson(body));

        retrofit2.Call call = api.cancelWBHKStockOrder(secAccountId, requestBody);
        call.enqueue(new ResultCallback2<>(callback));

        return call;
    }

    /**
     * @param serialId     流水号
     * @param byAmount     true：按金额  false：按份额
     * @param amountOrShares 金额或份额
     * @param tickerId     产品id
     */
    public static retrofit2.Call<FundOrderInfo> placeFundOrder(long secAccountId, String serialId, boolean byAmount,
                                                     String amountOrShares, String tickerId, ApiCallback<FundOrderInfo> callback) {
        // Object values let orderSide go out as a JSON number while the amount stays a string.
        HashMap<String, Object> body = new HashMap<>();
        body.put("serialId", serialId);
        body.put("tickerId", tickerId);

        // Example: byAmount true with "1000" gives orderSide 1 and orderAmt "1000". False gives
        // orderSide 2 and orderShares "1000". Only one of the two amount keys is ever set.
        if (byAmount) {
            body.put("orderSide", 1);
            body.put("orderAmt", amountOrShares);
        } else {
            body.put("orderSide", 2);
            body.put("orderShares", amountOrShares);
        }

        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                TradeGson.toJson(body));

        retrofit2.Call<FundOrderInfo> call = api.placeFundOrder(secAccountId, requestBody);
        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }


    public static retrofit2.Call<BooleanResult> cancelFundOrder(long secAccountId, String orderId, String serialId, ApiCallback<BooleanResult> callback) {

        // Same body shape as the stock cancel, but it targets the fund cancel endpoint.
        HashMap<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        body.put("serialId", serialId);

        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE,
                TradeGson.toJson(body));

        retrofit2.Call<BooleanResult> call = api.cancelFundOrder(secAccountId, requestBody);

        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }
}
