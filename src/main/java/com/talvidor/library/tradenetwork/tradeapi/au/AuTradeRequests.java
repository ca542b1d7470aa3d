/*
 * Wraps AuTradeApiInterface for the AU trading host. Each static method turns its arguments into a
 * query map or a JSON RequestBody serialized by TradeGson, picks an endpoint, and enqueues the
 * Call in a ResultCallback2 around the caller's ApiCallback. Most methods also return that Call.
 * Two proxies of the same interface exist: the one from TradeApiClient serves equity place/modify,
 * equity cancel and the max-quantity estimate, and the one from TradeApiClientAlt serves
 * everything else. Some methods choose an endpoint from their input: an order id chooses modify
 * over place, and a positive exercise quantity chooses submit over cancel.
 */
package com.talvidor.library.tradenetwork.tradeapi.au;

import android.text.TextUtils;

import com.talvidor.core.utils.StringUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.wbau.statement.StatementList;
import com.talvidor.library.broker.wbau.statement.StatementResult2;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;

import retrofit2.Call;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class AuTradeRequests {

    /**
     * Built at class load from TradeApiClient and used only by the equity place/modify, equity
     * cancel and max-quantity methods.
     */
    private static AuTradeApiInterface legacyTradeApi = TradeApiClient.fallbackToHttp1().createService(AuTradeApiInterface.class);
    /**
     * The same interface built from TradeApiClientAlt; every other method here sends through this
     * proxy.
     */
    private static AuTradeApiInterface tradeApi = TradeApiClientAlt.fallbackToHttp1().createService(AuTradeApiInterface.class);

    /**
     * Sends tickerId and the mcc from AccountMaskSwitch as query parameters. A null tickerId is a
     * null map value, which Retrofit rejects, so the request fails instead of leaving the
     * parameter out.
     */
    public static Call<TickerPermission> queryTickerTradeEnableList(String tickerId,ApiCallback<TickerPermission> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tickerId",tickerId);
        params.put("mcc", AccountMaskSwitch.getMcc());

        Call<TickerPermission> call = tradeApi.getTickerBrokerTradeEnableList(params);
        // The enqueue is asynchronous; the returned Call lets the caller cancel it or check its
        // state.
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    /**
     * Both branches send the body built by TradeOrderParams.buildOrderParams, so place and modify
     * get the same field set.
     */
    public static Call<OrderResult> placeOrModifyStockOrder(long secAccountId, TradeOrder order, ApiCallback<OrderResult> callback) {
        HashMap<String, Object> data = TradeOrderParams.buildOrderParams(order);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));

        Call<OrderResult> call;
        // TextUtils.isEmpty treats null and "" alike. An order with orderId "123" is modified with
        // orderId=123 in the query string, while one with null or "" is placed as a new order.
        if (!TextUtils.isEmpty(order.orderId)) {
            call = legacyTradeApi.modifyStockOrder(secAccountId, order.orderId, body);
        } else {
            call = legacyTradeApi.placeStockOrder(secAccountId, body);
        }
        call.enqueue(new ResultCallback2(callback));
        return call;
    }    

    /**
     * Both ids travel in the JSON body, and the account id stays in the query string.
     */
    public static Call<BooleanResult> cancelStockOrder(long accountId, String orderId, String serialId, ApiCallback<BooleanResult> callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("serialId", serialId);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));
        Call<BooleanResult> call = legacyTradeApi.cancelStockOrder(accountId, body);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }    

    /**
     * When serialId is non-empty, it is written under the key "orderId" and replaces any orderId
     * that buildOrderParams put in the map.
     */
    public static Call<OrderCheckResult> checkStockOrder(long secAccountId, String serialId, TradeOrder order, ApiCallback<OrderCheckResult> callback) {
        HashMap<String, Object> params = TradeOrderParams.buildOrderParams(order);
        if (!TextUtils.isEmpty(serialId)) {
            params.put("orderId", serialId);
        }
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<OrderCheckResult> call;
        // The endpoint is chosen by order.orderId, not by serialId. An order with an empty orderId
        // and serialId "S1" goes to the place check with "orderId":"S1" in its body.
        if (TextUtils.isEmpty(order.orderId)) {
            call = tradeApi.talvidorCheckPlaceOrder(secAccountId, body);
        } else {
            call = tradeApi.talvidorCheckModifyOrder(secAccountId, body);
        }

        call.enqueue(new ResultCallback2(callback));
        return call;
    }    

    /**
     * Sends the same body shape as placing the order, but to the equity estimate endpoint through
     * the legacy proxy.
     */
    public static Call<OrderPreviewResult> calculateMaxOrderQuantity(long secAccountId, TradeOrder order, ApiCallback<OrderPreviewResult> callback) {
        HashMap<String, Object> data = TradeOrderParams.buildOrderParams(order);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));

        Call<OrderPreviewResult> call = legacyTradeApi.calculWBAUMaxOrderQuantity(secAccountId, body);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }    

    /**
     * pageNo and pageSize are stored as Integers, so they serialize as JSON numbers, while type
     * stays a string.
     */
    public static Call<StatementList> queryStatementList(long secAccountId, String type, int pageNo, int pageSize, String bizDate, ApiCallback<StatementList> callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);

        // A null or empty bizDate is left out of the body entirely instead of being sent as an
        // empty value.
        if (!TextUtils.isEmpty(bizDate)) {
            data.put("bizDate", bizDate);
        }

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));
        Call<StatementList> call = tradeApi.queryStatementList(secAccountId,body);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    /**
     * recordNo is sent as the query parameter recordId. A null value makes Retrofit fail the
     * request.
     */
    public static Call<StatementResult2> queryStatementFileList(long secAccountId, String recordNo, ApiCallback<StatementResult2> callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("recordId", recordNo);
        Call<StatementResult2> call = tradeApi.queryStatementFiletList(secAccountId, data);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    public static Call<List<BizAgreement>> queryAgreementList(long secAccountId, boolean loadAll, ApiCallback<List<BizAgreement>> callback) {
        Call<List<BizAgreement>> call = tradeApi.queryAgreementList(secAccountId, loadAll);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    /**
     * agreementIds go into the body as a list, and signMethod is always included. signContent is
     * added only when it is non-empty.
     */
    public static Call<Void> signAgreement(long secAccountId, List<String> agreementIds, String signMethod, String signContent, ApiCallback<Void> callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("agreementIds", agreementIds);
        data.put("signMethod", signMethod);
        if (!TextUtils.isEmpty(signContent)) {
            data.put("signContent", signContent);
        }
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));
        Call<Void> call = tradeApi.signAgreement(secAccountId, body);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    public static Call<AgreementConfig> queryReSignHint(long secAccountId, ApiCallback<AgreementConfig> callback) {
        Call<AgreementConfig> call = tradeApi.queryReSignHint(secAccountId);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    public static Call<List<AgreementDetails>> queryAgreementDetails(long secAccountId, List<String> agreementIds, ApiCallback<List<AgreementDetails>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The ids are joined with "," into one query value, so a list of "A" and "B" is sent as
        // agreementIds=A,B.
        params.put("agreementIds", StringUtils.join(",", agreementIds));

        Call<List<AgreementDetails>> call = tradeApi.queryAgreementDetails(secAccountId, params);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }
    
    /**
     * Uses the same body shape as cancelStockOrder but posts to the option cancel endpoint through
     * tradeApi. The Void result carries no body.
     */
    public static Call cancelOptionOrder(long accountId, String orderId, String serialId, ApiCallback<Void> callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("serialId", serialId);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));
        Call<Void> call = tradeApi.cancelOptionOrder(accountId, body);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    /**
     * tickId is put into the JSON body under the key "tickerId".
     */
    public static Call getOptionPlaceOrderInfo(long secAccountId, String tickId, ApiCallback<DayTradeLimitInfo> callback) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("tickerId", tickId);

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(data));
        Call<DayTradeLimitInfo> call = tradeApi.getOptionPlaceOrderInfo(secAccountId, body);
        call.enqueue(new ResultCallback2(callback));

        return call;
    }

    /**
     * quantity is passed through as the caller's string, while the submit/cancel method below
     * converts an int.
     */
    public static Call checkOptionExercise(long secAccountId, String tickerId, String quantity, String serialId
            , String exerciseType, ApiCallback<OrderCheckResult> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("serialId", serialId);
        params.put("quantity", quantity);
        params.put("exerciseType", exerciseType);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<OrderCheckResult> call = tradeApi.optionExerciseCheck(secAccountId, body);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    public static Call submitOrCancelOptionExercise(long secAccountId, String tickerId, int quantity, String serialId, String exerciseType,
            ApiCallback<ExerciseResult> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("serialId", serialId);
        // The int is stored as its decimal string, so 3 becomes "3".
        params.put("quantity",  String.valueOf(quantity));
        params.put("exerciseType", exerciseType);

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<ExerciseResult> call;
        // Any quantity above zero submits the exercise. Zero or a negative count goes to the
        // cancel endpoint and still carries that quantity in the body.
        if (quantity > 0) {
            call = tradeApi.optionExerciseSubmit(secAccountId, body);
        } else {
            call = tradeApi.cancelExercise(secAccountId, body);
        }

        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    public static Call<UsFractionalConfig> queryUsFractionalConfig(long secAccountId, ApiCallback<UsFractionalConfig> callback) {
        Call<UsFractionalConfig> call = tradeApi.queryUsFractionalConfig(secAccountId);
        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    /**
     * Returns nothing, so the caller cannot cancel the request, and results arrive only through
     * the callback.
     */
    public static void getAppHomeAssetCardInfo(long accountId, ApiCallback<HomeAssetCardInfo> callback) {
        Call<HomeAssetCardInfo> res = tradeApi.getAppHomeAssetCardInfo(accountId);
        res.enqueue(new ResultCallback2(callback));
    }

    /**
     * Posts to the switch_mode endpoint with no body; only success or error reaches the callback.
     */
    public static void clearOpenAccountData(long accountId, ApiCallback<Void> callback) {
        Call<Void> res = tradeApi.clearOpenAccountData(accountId);
        res.enqueue(new ResultCallback2(callback));
    }

}
