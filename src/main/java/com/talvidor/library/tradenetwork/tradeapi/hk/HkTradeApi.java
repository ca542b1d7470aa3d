/*
 * Turns trading arguments for one brokerage account into asynchronous Retrofit calls on a single
 * service instance that every method shares. These include orders, option exercises, agreement
 * signing, account operations and combination orders. Bodies are built as HashMaps, serialised
 * with TradeGson and wrapped as OkHttp RequestBody objects with TradeConstants.JSON_MEDIA_TYPE.
 * Order fields always come from TradeOrderParams.buildOrderParams. The four buildCombo methods
 * stop at the RequestBody and send nothing, so whoever receives the body makes the request. Every
 * returned Call has already been enqueued.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk;

import android.text.TextUtils;

import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Static wrappers over WbHkTradeApiInterface. Each method builds the JSON body, passes a
 * ResultCallback2 wrapping the caller's ApiCallback to the resulting Call, and returns that same
 * Call to the caller.
 */
public class HkTradeApi {
    /**
     * Created once when the class is initialised and reused by every method, so all requests made
     * here share whatever client TradeApiClientAlt.fallbackToHttp1() configures.
     */
    private static WbHkTradeApiInterface tradeApi = TradeApiClientAlt.fallbackToHttp1().createService(WbHkTradeApiInterface.class);


    /**
     * Sends the complete order-parameter map for a pre-trade check; the outcome reaches
     * apiCallback as an OrderCheckResult.
     */
    public static Call preCheckPlaceOrder(long secAccountId, String orderId, TradeOrder tradeOrder, ApiCallback<OrderCheckResult> apiCallback) {
        HashMap<String, Object> buildOrderParams = TradeOrderParams.buildOrderParams(tradeOrder);
        // TextUtils.isEmpty treats null and "" alike, so a new order sends no orderId key; when
        // orderId is present, put replaces any orderId value buildOrderParams may already have
        // written.
        if (!TextUtils.isEmpty(orderId)) {
            buildOrderParams.put("orderId", orderId);
        }
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(buildOrderParams));
        Call wbHKPreCheckPlaceOrder = tradeApi.wbHKPreCheckPlaceOrder(secAccountId, create);
        // enqueue returns at once and runs the request in the background; a Retrofit Call is
        // single-use, so the caller may cancel the returned Call but must clone it to retry, since
        // enqueuing or executing it again throws IllegalStateException.
        wbHKPreCheckPlaceOrder.enqueue(new ResultCallback2(apiCallback));
        return wbHKPreCheckPlaceOrder;
    }

    /**
     * No body is built; the reply is a loose String-to-Object map rather than a bean, so callers
     * read its fields by key.
     */
    public static Call<HashMap<String, Object>> getFundBuyingPower(long secAccountId, String tickerId, ApiCallback<HashMap<String, Object>> apiCallback) {
        Call fundBuyingPower = tradeApi.getFundBuyingPower(secAccountId, tickerId);
        fundBuyingPower.enqueue(new ResultCallback2(apiCallback));
        return fundBuyingPower;
    }

    public static Call<HashMap<String, Object>> getAvailableShares(long secAccountId, String tickerId, ApiCallback<HashMap<String, Object>> apiCallback) {
        Call availableShares = tradeApi.getAvailableShares(secAccountId, tickerId);
        availableShares.enqueue(new ResultCallback2(apiCallback));
        return availableShares;
    }

    public static Call<FundOrderInfo> getFundOrderDetails(long secAccountId, String orderId, ApiCallback<FundOrderInfo> apiCallback) {
        Call fundOrderDetails = tradeApi.getFundOrderDetails(secAccountId, orderId);
        fundOrderDetails.enqueue(new ResultCallback2(apiCallback));
        return fundOrderDetails;
    }

    /**
     * The body carries exactly orderId and serialId, and the Void callback means success has no
     * payload.
     */
    public static Call cancelOptionOrder(long secAccountId, String orderId, String serialId, ApiCallback<Void> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("orderId", orderId);
        hashMap.put("serialId", serialId);
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
        Call cancelOptionOrder = tradeApi.cancelOptionOrder(secAccountId, create);
        cancelOptionOrder.enqueue(new ResultCallback2(apiCallback));
        return cancelOptionOrder;
    }

    /**
     * No body; secAccountId and tickerId go straight to the service and the reply is parsed as
     * DayTradeLimitInfo.
     */
    public static Call getOptionPlaceOrderInfo(long secAccountId, String tickerId, ApiCallback<DayTradeLimitInfo> apiCallback) {
        Call optionPlaceOrderInfo = tradeApi.getOptionPlaceOrderInfo(secAccountId, tickerId);
        optionPlaceOrderInfo.enqueue(new ResultCallback2(apiCallback));
        return optionPlaceOrderInfo;
    }

    /**
     * Builds the same four keys as submitOptionExercise, but quantity arrives as a String and is
     * sent unchanged.
     */
    public static Call checkOptionExercise(long secAccountId, String tickerId, String quantity, String serialId, String exerciseType, ApiCallback<OrderCheckResult> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("tickerId", tickerId);
        hashMap.put("serialId", serialId);
        hashMap.put("quantity", quantity);
        hashMap.put("exerciseType", exerciseType);
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
        Call optionExerciseCheck = tradeApi.optionExerciseCheck(secAccountId, create);
        optionExerciseCheck.enqueue(new ResultCallback2(apiCallback));
        return optionExerciseCheck;
    }

    public static Call submitOptionExercise(long secAccountId, String tickerId, int quantity, String serialId, String exerciseType, ApiCallback<ExerciseResult> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("tickerId", tickerId);
        hashMap.put("serialId", serialId);
        // Converted to text so the body matches checkOptionExercise; 3 becomes "3" and goes to
        // optionExerciseSubmit, while 0 becomes "0" and is routed to cancelExercise.
        hashMap.put("quantity", String.valueOf(quantity));
        hashMap.put("exerciseType", exerciseType);
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
        // A positive quantity submits the exercise, otherwise the exercise is cancelled
        Call optionExerciseSubmit = quantity > 0 ? tradeApi.optionExerciseSubmit(secAccountId, create) : tradeApi.cancelExercise(secAccountId, create);
        optionExerciseSubmit.enqueue(new ResultCallback2(apiCallback));
        return optionExerciseSubmit;
    }

    /**
     * agreementIds is serialised as a JSON array in list order.
     */
    public static Call<Void> signAgreement(long secAccountId, List<String> agreementIds, String signMethod, String signContent, ApiCallback<Void> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("agreementIds", agreementIds);
        hashMap.put("signMethod", signMethod);
        // signContent is dropped when null or empty, leaving just agreementIds and signMethod in
        // the body.
        if (!TextUtils.isEmpty(signContent)) {
            hashMap.put("signContent", signContent);
        }
        Call signAgreement = tradeApi.signAgreement(secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap)));
        signAgreement.enqueue(new ResultCallback2(apiCallback));
        return signAgreement;
    }

    public static Call<UsFractionalConfig> queryUsFractionalConfig(long secAccountId, ApiCallback<UsFractionalConfig> apiCallback) {
        Call queryUsFractionalConfig = tradeApi.queryUsFractionalConfig(secAccountId);
        queryUsFractionalConfig.enqueue(new ResultCallback2(apiCallback));
        return queryUsFractionalConfig;
    }

    /**
     * The Call is not returned, so results reach the caller only through apiCallback.
     */
    public static void getAppHomeAssetCardInfo(long secAccountId, ApiCallback<HomeAssetCardInfo> apiCallback) {
        tradeApi.getAppHomeAssetCardInfo(secAccountId).enqueue(new ResultCallback2(apiCallback));
    }

    /**
     * Builds but does not send a combination body: serialId plus an orderParams array with one
     * buildOrderParams map per newOrders entry, in list order. newOrders must be non-null because
     * size() is called on it, and an empty list yields "orderParams": [].
     */
    public static RequestBody buildComboPlaceBody(ComboOrderRequest comboOrderRequest) {
        HashMap hashMap = new HashMap();
        hashMap.put("serialId", comboOrderRequest.serialId);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < comboOrderRequest.newOrders.size(); i++) {
            arrayList.add(TradeOrderParams.buildOrderParams(comboOrderRequest.newOrders.get(i)));
        }
        hashMap.put("orderParams", arrayList);
        return RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
    }

    /**
     * Only modifyOrders entries whose canModify is true contribute order maps and a comboId.
     */
    public static RequestBody buildComboModifyBody(ComboOrderRequest comboOrderRequest) {
        HashMap hashMap = new HashMap();
        hashMap.put("serialId", comboOrderRequest.serialId);
        ArrayList arrayList = new ArrayList();
        // If no entry is modifiable, comboId is sent at this initial value and orderParams is an
        // empty array.
        String str = "";
        for (int i = 0; i < comboOrderRequest.modifyOrders.size(); i++) {
            if (comboOrderRequest.modifyOrders.get(i).canModify) {
                arrayList.add(TradeOrderParams.buildOrderParams(comboOrderRequest.modifyOrders.get(i)));
                // Each kept entry overwrites comboId, so the last one wins. With A (canModify,
                // combo c1), B (not) and C (canModify, combo c2), orderParams holds A and C and
                // comboId is c2.
                str = comboOrderRequest.modifyOrders.get(i).comboId;
            }
        }
        hashMap.put("comboId", str);
        hashMap.put("orderParams", arrayList);
        return RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
    }

    /**
     * Unlike buildComboPlaceBody, a newOrders list that CollectionUtils.isEmpty reports as empty
     * leaves the orderParams key out entirely, so the body holds only serialId.
     */
    public static RequestBody buildOptionalComboPlaceBody(ComboOrderRequest comboOrderRequest) {
        HashMap hashMap = new HashMap();
        hashMap.put("serialId", comboOrderRequest.serialId);
        if (!CollectionUtils.isEmpty(comboOrderRequest.newOrders)) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < comboOrderRequest.newOrders.size(); i++) {
                arrayList.add(TradeOrderParams.buildOrderParams(comboOrderRequest.newOrders.get(i)));
            }
            hashMap.put("orderParams", arrayList);
        }
        return RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
    }

    /**
     * An empty or null modifyOrders drops both comboId and orderParams. A non-empty list with no
     * canModify entry still sends both, with orderParams empty.
     */
    public static RequestBody buildOptionalComboModifyBody(ComboOrderRequest comboOrderRequest) {
        HashMap hashMap = new HashMap();
        hashMap.put("serialId", comboOrderRequest.serialId);
        if (!CollectionUtils.isEmpty(comboOrderRequest.modifyOrders)) {
            ArrayList arrayList = new ArrayList();
            String str = "";
            for (int i = 0; i < comboOrderRequest.modifyOrders.size(); i++) {
                if (comboOrderRequest.modifyOrders.get(i).canModify) {
                    arrayList.add(TradeOrderParams.buildOrderParams(comboOrderRequest.modifyOrders.get(i)));
                    str = comboOrderRequest.modifyOrders.get(i).comboId;
                }
            }
            hashMap.put("comboId", str);
            hashMap.put("orderParams", arrayList);
        }
        return RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
    }

    /**
     * Sends type and requestId in the body, and the reply is handed back as a plain String.
     */
    public static Call<String> hkAccountOperate(long secAccountId, String requestId, String type, ApiCallback<String> apiCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("requestId", requestId);
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
        Call hkAccountOperate = tradeApi.hkAccountOperate(secAccountId, create);
        hkAccountOperate.enqueue(new ResultCallback2(apiCallback));
        return hkAccountOperate;
    }

    public static Call cancelOptionCombinationOrder(long secAccountId, String[] orderIds, String comboId, ApiCallback<ComboRef> apiCallback) {
        HashMap hashMap = new HashMap();
        // The serialId comes from a new SerialIdGenerator on each call rather than from the
        // caller; the body holds this serialId and comboId.
        hashMap.put("serialId", new SerialIdGenerator().toHexString());
        hashMap.put("comboId", comboId);
        RequestBody create = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(hashMap));
        Call cancelOptionCombinationOrder = tradeApi.cancelOptionCombinationOrder(secAccountId, create);
        cancelOptionCombinationOrder.enqueue(new ResultCallback2(apiCallback));
        return cancelOptionCombinationOrder;
    }
}
