/*
 * Wraps the endpoints of SGTradeApiInterface as static helpers. Most request methods put their
 * arguments into a HashMap and either serialise it with TradeGson into a JSON RequestBody or pass
 * the map straight to the service. Each then picks one of two shared service instances, enqueues
 * the Retrofit call with the callback wrapped in ResultCallback2, and, except for two void
 * methods, returns the call so the caller can cancel it. The four build*Body methods send nothing
 * and only assemble combo order bodies from a ComboOrderRequest. Both services are static, so they
 * are created once on first use of the class and shared by every call.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg;

import android.text.TextUtils;

import com.talvidor.core.utils.StringUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.wbsg.statement.StatementList;
import com.talvidor.library.broker.wbsg.statement.StatementFileList;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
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

public class SgTradeApis {
    /**
     * Built through TradeApiClient.fallbackToHttp1(). Stock order placement, modification and
     * cancellation, the max-quantity preview, combo cancellation and fund orders go through this
     * instance.
     */
    private static SGTradeApiInterface stockTradeApi = TradeApiClient.fallbackToHttp1().createService(SGTradeApiInterface.class);
    /**
     * The same interface built through TradeApiClientAlt. Order checks, statements, agreements,
     * option and exercise calls, account configuration and ticker permissions go through it, so
     * moving a method to the other field changes which client sends its request.
     */
    private static SGTradeApiInterface wbsgTradeApi = TradeApiClientAlt.fallbackToHttp1().createService(SGTradeApiInterface.class);

    /**
     * A non-empty order.orderId means the order already exists, so the body built by
     * TradeOrderParams goes to modifyStockOrder with that id. A null or empty id, both treated
     * alike by TextUtils.isEmpty, places a new order with the same body.
     */
    public static Call<OrderResult> placeOrModifyStockOrder(long secAccId, TradeOrder order, final ApiCallback<OrderResult> callback) {
        HashMap<String, Object> params = TradeOrderParams.buildOrderParams(order);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<OrderResult> f = null;

        if (!TextUtils.isEmpty(order.orderId)) {
            f = stockTradeApi.modifyStockOrder(secAccId, order.orderId, requestBody);
        } else {
            f = stockTradeApi.placeStockOrder(secAccId, requestBody);
        }
        // The call is enqueued here. Retrofit allows one execution per Call, so a caller must not
        // enqueue or execute the returned call again and should use clone() if it needs a fresh
        // one.
        f.enqueue(new ResultCallback2<OrderResult>(callback));
        return f;
    }

    /**
     * Sends orderId and serialId as a JSON body. The serialId is passed through from the caller,
     * unlike cancelComboOrder, which generates its own.
     */
    public static Call<BooleanResult> cancelStockOrder(long secAccId, String orderId, String serialId, final ApiCallback<BooleanResult> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("serialId", serialId);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<BooleanResult> f = stockTradeApi.cancelStockOrder(secAccId, requestBody);
        f.enqueue(new ResultCallback2<BooleanResult>(callback));
        return f;
    }

    /**
     * Pre-checks an order without submitting it. A non-empty sessionId is written under the
     * orderId key, replacing any value buildOrderParams put there. The endpoint is still chosen by
     * order.orderId: an empty id picks the place check and any other id picks the modify check.
     */
    public static Call<OrderCheckResult> checkPlaceOrModifyOrder(long secAccId, final String sessionId, TradeOrder order, final ApiCallback<OrderCheckResult> callback) {
        HashMap<String, Object> params = TradeOrderParams.buildOrderParams(order);
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("orderId", sessionId);
        }
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<OrderCheckResult> f = null;

        if (TextUtils.isEmpty(order.orderId)) {
            f = wbsgTradeApi.talvidorCheckPlaceOrder(secAccId, requestBody);
        } else {
            f = wbsgTradeApi.talvidorCheckModifyOrder(secAccId, requestBody);
        }

        f.enqueue(new ResultCallback2<OrderCheckResult>(callback));

        return f;
    }

    /**
     * Sends the full order body through stockTradeApi, whereas the order checks above go through
     * wbsgTradeApi.
     */
    public static Call<OrderPreviewResult> calculateMaxOrderQuantity(long secAccId, final TradeOrder order, final ApiCallback<OrderPreviewResult> callback) {
        HashMap<String, Object> params = TradeOrderParams.buildOrderParams(order);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        Call<OrderPreviewResult> f = stockTradeApi.calculWBSGMaxOrderQuantity(secAccId, requestBody);
        f.enqueue(new ResultCallback2<OrderPreviewResult>(callback));

        return f;
    }

    /**
     * pageNo and the pageZise argument go into the JSON body as numbers, the latter under the key
     * pageSize. bizDate is added only when non-empty, so null and "" both leave the key out.
     */
    public static Call<StatementList> queryStatementList(long secAccId, String type, int pageNo, int pageZise, String bizDate, ApiCallback<StatementList> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageZise);
        if (!TextUtils.isEmpty(bizDate))
            params.put("bizDate", bizDate);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        Call<StatementList> f = wbsgTradeApi.queryStatementList(secAccId, requestBody);
        f.enqueue(new ResultCallback2<StatementList>(callback));
        return f;
    }

    /**
     * Unlike queryStatementList, the map itself is handed to queryStatementFiletList instead of a
     * JSON body, and statementId travels under the key recordId.
     */
    public static Call<StatementFileList> queryStatementFileList(long secAccId, String statementId, ApiCallback<StatementFileList> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("recordId", statementId);
        Call<StatementFileList> f = wbsgTradeApi.queryStatementFiletList(secAccId, params);
        f.enqueue(new ResultCallback2<StatementFileList>(callback));
        return f;
    }

    /**
     * No parameter map is built; secAccountId and refresh go straight to the service.
     */
    public static Call<List<BizAgreement>> queryAgreementList(long secAccountId, boolean refresh,
            ApiCallback<List<BizAgreement>> callback) {

        Call<List<BizAgreement>> call = wbsgTradeApi.queryAgreementList(secAccountId, refresh);

        call.enqueue(new ResultCallback2<>(callback));
        return call;
    }

    /**
     * agreementIds is put into the map as a list and signMethod is put unconditionally.
     * signContent is added only when non-empty.
     */
    public static Call<Void> signAgreement(long secAccountId, List<String> agreementIds, String signMethod, String signContent, ApiCallback<Void> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("agreementIds", agreementIds);
        params.put("signMethod", signMethod);
        if (!TextUtils.isEmpty(signContent)) {
            params.put("signContent", signContent);
        }
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<Void> f = wbsgTradeApi.signAgreement(secAccountId, requestBody);

        f.enqueue(new ResultCallback2<Void>(callback));
        return f;
    }

    public static Call<AgreementConfig> queryReSignHint(long secAccountId, ApiCallback<AgreementConfig> callback) {

        Call<AgreementConfig> call = wbsgTradeApi.queryReSignHint(secAccountId);

        call.enqueue(new ResultCallback2<AgreementConfig>(callback));
        return call;
    }

    /**
     * Unlike signAgreement, the ids are joined into one comma-separated value by StringUtils.join,
     * and the map is passed directly rather than as a JSON body.
     */
    public static Call<List<AgreementDetails>> queryAgreementDetails(long secAccountId, List<String> agrIds, ApiCallback<List<AgreementDetails>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("agreementIds", StringUtils.join(",", agrIds));

        Call<List<AgreementDetails>> f = wbsgTradeApi.queryAgreementDetails(secAccountId, params);

        f.enqueue(new ResultCallback2<>(callback));
        return f;
    }


    /**
     * Uses the same orderId and serialId body as cancelStockOrder, but sends it to the option
     * cancel endpoint on wbsgTradeApi and reports through a Void callback.
     */
    public static Call cancelOptionOrder(long secAccId, String orderId, String serialId, final ApiCallback<Void> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("serialId", serialId);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call f = wbsgTradeApi.cancelOptionOrder(secAccId, requestBody);
        f.enqueue(new ResultCallback2(callback));
        return f;
    }

    /**
     * Only the ticker id is sent in the JSON body, and the response is parsed as
     * DayTradeLimitInfo.
     */
    public static Call getOptionPlaceOrderInfo(long secAccId, String tickerId, ApiCallback<DayTradeLimitInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tickerId", tickerId);

        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<DayTradeLimitInfo> f = wbsgTradeApi.getOptionPlaceOrderInfo(secAccId, requestBody);
        f.enqueue(new ResultCallback2<DayTradeLimitInfo>(callback));
        return f;
    }

    /**
     * quantity is already a String here. submitOrCancelExercise takes an int and converts it with
     * String.valueOf, so both send the quantity as a string; for example, 3 becomes "3".
     */
    public static Call checkOptionExercise(long secAccId, String tickerId, String quantity, String serialId, String exerciseType, ApiCallback<OrderCheckResult> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("serialId", serialId);
        params.put("quantity", quantity);
        params.put("exerciseType", exerciseType);

        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<OrderCheckResult> f = wbsgTradeApi.optionExerciseCheck(secAccId, requestBody);
        f.enqueue(new ResultCallback2<OrderCheckResult>(callback));
        return f;
    }

    // A positive quantity submits the exercise, otherwise the exercise is cancelled.
    public static Call submitOrCancelExercise(long secAccId, String tickerId, int quantity, String serialId, String exerciseType, ApiCallback<ExerciseResult> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("serialId", serialId);
        params.put("quantity", String.valueOf(quantity));
        params.put("exerciseType", exerciseType);

        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call<ExerciseResult> call;
        // Zero and negative values both take the cancel branch, and both endpoints receive the
        // same body. For example, quantity 0 sends "0" to cancelExercise, while 2 sends "2" to
        // optionExerciseSubmit.
        if (quantity > 0) {
            call = wbsgTradeApi.optionExerciseSubmit(secAccId, requestBody);
        } else {
            call = wbsgTradeApi.cancelExercise(secAccId, requestBody);
        }

        call.enqueue(new ResultCallback2<ExerciseResult>(callback));

        return call;
    }


    /**
     * Takes only the account id and queries wbsgTradeApi.
     */
    public static Call<UsFractionalConfig> queryUsFractionalConfig(long secAccId, ApiCallback<UsFractionalConfig> callback) {
        Call<UsFractionalConfig> call = wbsgTradeApi.queryUsFractionalConfig(secAccId);

        call.enqueue(new ResultCallback2(callback));
        return call;
    }

    /**
     * Returns nothing, so unlike most request methods here the caller cannot cancel this call, and
     * the result arrives only through the callback.
     */
    public static void getAppHomeAssetCardInfo(long secAccId, ApiCallback<HomeAssetCardInfo> callback) {
        Call<HomeAssetCardInfo> call = wbsgTradeApi.getAppHomeAssetCardInfo(secAccId);
        call.enqueue(new ResultCallback2(callback));
    }

    /**
     * Also void, so the request cannot be cancelled by the caller once started.
     */
    public static void clearOpenAccountData(long secAccId, ApiCallback<Void> callback) {
        Call<Void> call = wbsgTradeApi.clearOpenAccountData(secAccId);
        call.enqueue(new ResultCallback2(callback));
    }


    /**
     * Builds but does not send the body for a new combo: serialId plus one buildOrderParams map
     * per entry of newOrders, in list order. newOrders is read without a null check. An empty list
     * yields an empty orders list.
     */
    public static RequestBody buildComboPlaceBody(ComboOrderRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("serialId", request.serialId);
        ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < request.newOrders.size(); i++) {
            HashMap<String, Object> order = TradeOrderParams.buildOrderParams(request.newOrders.get(i));
            orders.add(order);
        }
        params.put("orders", orders);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        return requestBody;
    }

    /**
     * Only legs with canModify set are included, and comboId comes from the last included leg. For
     * example, with A (modifiable, combo X), B (not modifiable) and C (modifiable, combo Y), the
     * body holds A and C with comboId Y. If no leg is modifiable, orders is empty and comboId
     * keeps its initial value.
     */
    public static RequestBody buildComboModifyBody(ComboOrderRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("serialId", request.serialId);
        ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
        String comboId = "";
        for (int i = 0; i < request.modifyOrders.size(); i++) {
            if (request.modifyOrders.get(i).canModify) {
                orders.add(TradeOrderParams.buildOrderParams(request.modifyOrders.get(i)));
                comboId = request.modifyOrders.get(i).comboId;
            }
        }
        params.put("comboId", comboId);
        params.put("orders", orders);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        return requestBody;
    }

    /**
     * Works like buildComboPlaceBody, except that when CollectionUtils.isEmpty reports newOrders
     * empty, the orders key is left out and the body carries only serialId.
     */
    public static RequestBody buildOptionalComboPlaceBody(ComboOrderRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("serialId", request.serialId);
        if (!CollectionUtils.isEmpty(request.newOrders)) {
            ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < request.newOrders.size(); i++) {
                HashMap<String, Object> order = TradeOrderParams.buildOrderParams(request.newOrders.get(i));
                orders.add(order);
            }
            params.put("orders", orders);
        }
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        return requestBody;
    }

    /**
     * Optional counterpart of buildComboModifyBody. When CollectionUtils.isEmpty reports
     * modifyOrders empty, neither comboId nor orders is put, leaving only serialId. Otherwise it
     * filters canModify legs and takes the last included comboId the same way.
     */
    public static RequestBody buildOptionalComboModifyBody(ComboOrderRequest request) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("serialId", request.serialId);
        if (!CollectionUtils.isEmpty(request.modifyOrders)) {
            ArrayList<HashMap<String, Object>> orders = new ArrayList<HashMap<String, Object>>();
            String comboId = "";
            for (int i = 0; i < request.modifyOrders.size(); i++) {
                if (request.modifyOrders.get(i).canModify) {
                    orders.add(TradeOrderParams.buildOrderParams(request.modifyOrders.get(i)));
                    comboId = request.modifyOrders.get(i).comboId;
                }
            }
            params.put("comboId", comboId);
            params.put("orders", orders);
        }
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        return requestBody;

    }

    /**
     * Cancels by comboId with a serialId freshly generated by SerialIdGenerator, so each call
     * sends a new serial. The request goes through stockTradeApi rather than wbsgTradeApi.
     */
    public static Call cancelComboOrder(long secAccId, String[] orderSessionIds, String comboId, final ApiCallback<ComboRef> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("serialId", new SerialIdGenerator().toHexString());
        params.put("comboId", comboId);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));

        Call call = stockTradeApi.cancelOptionCombinationOrder(secAccId, requestBody);
        call.enqueue(new ResultCallback2<ComboRef>(callback));
        return call;
    }

    /**
     * Queries through stockTradeApi. UsFundApis has a method of the same name that uses its own
     * fund service.
     */
    public static Call<FundOrderInfo> getFundOrderDetail(long secAccId, String orderId, final ApiCallback<FundOrderInfo> callback) {
        Call<FundOrderInfo> f = stockTradeApi.getFundOrderDetail(secAccId, orderId);
        f.enqueue(new ResultCallback2<FundOrderInfo>(callback));
        return f;
    }

    /**
     * Uses the same orderId and serialId body as cancelStockOrder, sent to the fund cancel
     * endpoint on stockTradeApi.
     */
    public static Call<BooleanResult> cancelFundOrder(long secAccId, String orderId, String serialId, final ApiCallback<BooleanResult> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("serialId", serialId);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        Call<BooleanResult> f = stockTradeApi.cancelFundOrder(secAccId, requestBody);
        f.enqueue(new ResultCallback2<BooleanResult>(callback));
        return f;
    }

    /**
     * The only request method here without an account id. tickerId and the mcc from
     * AccountMaskSwitch are passed as a String map, not as a JSON body.
     */
    public static Call<TickerPermission> getTickerBrokerTradeEnableList(String tickerId, ApiCallback<TickerPermission> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("mcc", AccountMaskSwitch.getMcc());
        Call<TickerPermission> f = wbsgTradeApi.getTickerBrokerTradeEnableList(params);
        f.enqueue(new ResultCallback2<TickerPermission>(callback));
        return f;
    }
}
