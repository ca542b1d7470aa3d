/*
 * Static entry points that turn trading arguments into JSON bodies or query maps and enqueue the
 * matching JPTradeApiInterface call on one shared service instance. Order placement, modification,
 * pre-check and quantity estimation all reuse TradeOrderParams.buildOrderParams. The choice
 * between place and modify endpoints is made from tradeOrder.orderId. Most methods return the
 * enqueued Call so the caller can cancel it. clearOpenAccountData, getWithdrawCaptchaStatus and
 * switchWithdrawCaptcha return void, so their outcome reaches the caller only through the
 * callback.
 */
package com.talvidor.library.tradenetwork.tradeapi.jp;

import android.text.TextUtils;

import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsCashSummary;
import com.talvidor.library.broker.common.position.model.PositionQuantity;
import com.talvidor.library.broker.common.position.model.TransferResponse;
import com.talvidor.library.broker.wbjp.statement.JPStatementList;
import com.talvidor.library.broker.wbjp.statement.JPStatementResult;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.CurrencyBuyPowerInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Same pattern as HkTradeApi: build the body, pass a ResultCallback2 wrapping the caller's
 * callback to the Call, and return it.
 */
public class JpTradeApi {
    /**
     * Built once at class initialisation and shared by every method below.
     */
    private static JPTradeApiInterface tradeApi = TradeApiClientAlt.fallbackToHttp1().createService(JPTradeApiInterface.class);

    /**
     * Sends no account id; tickerId and the current mcc go out as query parameters.
     */
    public static Call<TickerPermission> getTickerTradeEnableList(String tickerId, ApiCallback<TickerPermission> apiCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tickerId", tickerId);
        // getMcc() is read on every call. A null here, or a null tickerId, makes Retrofit reject
        // the query map, and Retrofit passes that failure to the ResultCallback2 instead of
        // throwing from enqueue.
        hashMap.put("mcc", AccountMaskSwitch.getMcc());
        Call tickerBrokerTradeEnableList = tradeApi.getTickerBrokerTradeEnableList(hashMap);
        tickerBrokerTradeEnableList.enqueue(new ResultCallback2(apiCallback));
        return tickerBrokerTradeEnableList;
    }

    public static Call<OrderResult> placeOrModifyStockOrder(long secAccountId, TradeOrder tradeOrder, ApiCallback<OrderResult> apiCallback) {
        HashMap buildOrderParams = TradeOrderParams.buildOrderParams(tradeOrder);
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(buildOrderParams));
        // A null or empty orderId means a new order: "" goes to placeStockOrder, while "123" goes
        // to modifyStockOrder with "123" as the orderId query parameter and the same body.
        Call modifyStockOrder = TextUtils.isEmpty(tradeOrder.orderId) ? tradeApi.placeStockOrder(secAccountId, create) : tradeApi.modifyStockOrder(secAccountId, tradeOrder.orderId, create);
        modifyStockOrder.enqueue(new ResultCallback2(apiCallback));
        return modifyStockOrder;
    }

    /**
     * The body holds orderId and serialId, and the reply is a BooleanResult.
     */
    public static Call<BooleanResult> cancelStockOrder(long secAccountId, String orderId, String serialId, ApiCallback<BooleanResult> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("orderId", orderId);
        hashMap.put("serialId", serialId);
        Call cancelStockOrder = tradeApi.cancelStockOrder(secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap)));
        cancelStockOrder.enqueue(new ResultCallback2(apiCallback));
        return cancelStockOrder;
    }

    public static Call<OrderCheckResult> checkStockOrder(long secAccountId, String orderId, TradeOrder tradeOrder, ApiCallback<OrderCheckResult> apiCallback) {
        HashMap<String, Object> buildOrderParams = TradeOrderParams.buildOrderParams(tradeOrder);
        // The orderId argument only adds a body key; it plays no part in choosing the endpoint.
        if (!TextUtils.isEmpty(orderId)) {
            buildOrderParams.put("orderId", orderId);
        }
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(buildOrderParams));
        // Because the endpoint follows tradeOrder.orderId, orderId "9" with an empty
        // tradeOrder.orderId still reaches talvidorCheckPlaceOrder, carrying "9" in its body.
        Call talvidorCheckPlaceOrder = TextUtils.isEmpty(tradeOrder.orderId) ? tradeApi.talvidorCheckPlaceOrder(secAccountId, create) : tradeApi.talvidorCheckModifyOrder(secAccountId, create);
        talvidorCheckPlaceOrder.enqueue(new ResultCallback2(apiCallback));
        return talvidorCheckPlaceOrder;
    }

    /**
     * transferType is chosen by the caller here, whereas transferPosition fixes it.
     */
    public static Call<PositionQuantity> getPositionTransferQuantity(long secAccountId, String tickerId, String transferType, ApiCallback<PositionQuantity> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("tickerId", tickerId);
        hashMap.put("transferType", transferType);
        Call positionTransferQuantity = tradeApi.positionTransferQuantity(secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap)));
        positionTransferQuantity.enqueue(new ResultCallback2(apiCallback));
        return positionTransferQuantity;
    }

    public static Call<TransferResponse> transferPosition(long secAccountId, String tickerId, String serialId, String quantity, ApiCallback<TransferResponse> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("tickerId", tickerId);
        // source and transferType are fixed literals, so only tickerId, serialId and quantity vary
        // between calls. quantity is forwarded as the caller's string.
        hashMap.put("source", "APP");
        hashMap.put("serialId", serialId);
        hashMap.put("quantity", quantity);
        hashMap.put("transferType", "SPECIFIC_GENERAL");
        Call transferPosition = tradeApi.positionTransfer(secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap)));
        transferPosition.enqueue(new ResultCallback2(apiCallback));
        return transferPosition;
    }

    /**
     * Plain query pass-through; a null currency is omitted from the URL.
     */
    public static Call<AssetsCashSummary> getBuyingPowerDetail(long secAccountId, String currency, ApiCallback<AssetsCashSummary> apiCallback) {
        Call buyingPowerDetail = tradeApi.getBuyingPowerDetail(secAccountId, currency);
        buyingPowerDetail.enqueue(new ResultCallback2(apiCallback));
        return buyingPowerDetail;
    }

    /**
     * Sends the same order map used for placement, so the estimate endpoint sees the fields it
     * would receive on submission.
     */
    public static Call<CurrencyBuyPowerInfo> calculateMaxOrderQuantity(long secAccountId, TradeOrder tradeOrder, ApiCallback<CurrencyBuyPowerInfo> apiCallback) {
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(TradeOrderParams.buildOrderParams(tradeOrder)));
        Call calculWBJPMaxOrderQuantity = tradeApi.calculWBJPMaxOrderQuantity(secAccountId, create);
        calculWBJPMaxOrderQuantity.enqueue(new ResultCallback2(apiCallback));
        return calculWBJPMaxOrderQuantity;
    }

    public static Call<JPStatementList> queryStatementList(long secAccountId, String type, int pageNo, int pageSize, String bizDate, ApiCallback<JPStatementList> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", type);
        // pageNo and pageSize are put as Integer values, not strings.
        hashMap.put("pageNo", pageNo);
        hashMap.put("pageSize", pageSize);
        // bizDate is left out when null or empty, leaving type and paging only.
        if (!TextUtils.isEmpty(bizDate)) {
            hashMap.put("bizDate", bizDate);
        }
        Call queryStatementList = tradeApi.queryStatementList(secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap)));
        queryStatementList.enqueue(new ResultCallback2(apiCallback));
        return queryStatementList;
    }

    public static Call<JPStatementResult> queryStatementFile(long secAccountId, String recordId, ApiCallback<JPStatementResult> apiCallback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("recordId", recordId);
        // recordId becomes a query parameter through the map; Retrofit refuses a null value there.
        Call queryStatementFiletList = tradeApi.queryStatementFiletList(secAccountId, hashMap);
        queryStatementFiletList.enqueue(new ResultCallback2(apiCallback));
        return queryStatementFiletList;
    }

    public static Call<UsFractionalConfig> queryUsFractionalConfig(long accountId, ApiCallback<UsFractionalConfig> apiCallback) {
        Call queryUsFractionalConfig = tradeApi.queryUsFractionalConfig(accountId);
        queryUsFractionalConfig.enqueue(new ResultCallback2(apiCallback));
        return queryUsFractionalConfig;
    }

    public static void clearOpenAccountData(long accountId, ApiCallback<Void> apiCallback) {
        tradeApi.clearOpenAccountData(accountId).enqueue(new ResultCallback2(apiCallback));
    }

    /**
     * The reply is a flat String map whose keys are passed through uninterpreted.
     */
    public static void getWithdrawCaptchaStatus(long accountId, ApiCallback<Map<String, String>> apiCallback) {
        tradeApi.withdrawCaptchaStatus(accountId).enqueue(new ResultCallback2(apiCallback));
    }

    public static void switchWithdrawCaptcha(long accountId, String enableStr, ApiCallback<Void> callback) {
        HashMap hashMap = new HashMap();
        // enableStr must be non-null, because toLowerCase() throws NullPointerException before any
        // request is made. "TRUE" goes out as "true" under the single key param.
        hashMap.put("param", enableStr.toLowerCase());
        tradeApi.withdrawCaptchaSwitch(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap))).enqueue(new ResultCallback2(callback));

    }
}
