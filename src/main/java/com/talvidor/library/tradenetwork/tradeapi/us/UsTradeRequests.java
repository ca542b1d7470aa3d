/*
 * Builds and sends the HTTP requests for a US brokerage back end. It covers stock, option,
 * combination and IPO orders, ACH, wire and IRA money transfers, bank account setup, agreement
 * signing, recurring investment plans and account queries. Two Retrofit services are created once
 * when the class loads, each from a different client, and every method picks one of them for its
 * endpoint. Most methods put their inputs into a map or request object and serialize it to JSON
 * with TradeGson as a body of TradeConstants.JSON_MEDIA_TYPE. They then enqueue the call
 * asynchronously with a ResultCallback2 around the caller's ApiCallback and return the Call so the
 * caller can cancel it. Three builder methods only return a RequestBody, and the last three
 * methods adapt the result before passing it on.
 */
package com.talvidor.library.tradenetwork.tradeapi.us;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IraContributionRequest;
import com.talvidor.library.trade.funds.talvidor.withdraw.ira.confirm.IraWithdrawParams;
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo;
import com.talvidor.library.tradenetwork.bean.account.CreditBpAndLimitBean;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.AchAmountInfo;
import com.talvidor.library.tradenetwork.bean.AchTransferInfo;
import com.talvidor.library.tradenetwork.bean.TransferHistoryRecord;
import com.talvidor.library.tradenetwork.bean.ApiResult;
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.BrokerAccountInfo;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.EarlyCloseInfo;
import com.talvidor.library.tradenetwork.bean.IraContributionSummary;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary;
import com.talvidor.library.tradenetwork.bean.RecurringSubmitResult;
import com.talvidor.library.tradenetwork.bean.RestrictionInfo;
import com.talvidor.library.tradenetwork.bean.StrategyMultiplier;
import com.talvidor.library.tradenetwork.bean.TickerStatusInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.bean.TransferAccountOverview;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.library.tradenetwork.bean.TransferRequest;
import com.talvidor.library.tradenetwork.bean.TransferRequest.SecurityVerification;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.bean.WireBeneficiaryInfo;
import com.talvidor.library.tradenetwork.bean.submit.AchAccountRequest;
import com.talvidor.library.tradenetwork.bean.submit.BankAccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.TransferCheckRequest;
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeApiClientAlt;
import com.talvidor.library.tradenetwork.TradeCallback;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.ResultCallback2;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.tradeapi.TradeOrderParams;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import okhttp3.RequestBody;

public class UsTradeRequests {
    /**
     * Service built from TradeApiClient. Order placement and cancellation, IRA and outgoing
     * transfers, the leg whitelist check and recurring plans go through it.
     */
    private static final USTradeApiInterface primaryTradeApi = TradeApiClient.fallbackToHttp1().createService(USTradeApiInterface.class);
    /**
     * Service built from TradeApiClientAlt. Queries, ACH and wire account management, agreements,
     * the order pre-check and the asset card go through it.
     */
    private static final USTradeApiInterface secondaryTradeApi = TradeApiClientAlt.fallbackToHttp1().createService(USTradeApiInterface.class);

    // 提交/修改交易订单信息
    public static Call<OrderResult> submitStockOrder(String secAccountId, TradeOrder order, ApiCallback<OrderResult> apiCallback) {
        // The same flattened order map is the body for both a new order and a change to an
        // existing one, so order fields must be set the same way for both.
        HashMap<String, Object> orderParams = TradeOrderParams.buildOrderParams(order);

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(orderParams));
        // A non-empty orderId sends the body to the modify endpoint, with the id as a separate
        // argument. A null or "" id (TextUtils.isEmpty treats both as empty) places a new order
        // under secAccountId.
        Call<OrderResult> call = !TextUtils.isEmpty(order.orderId)
                ? primaryTradeApi.modifyStockOrder(secAccountId, order.orderId, body)
                : primaryTradeApi.placeStockOrder(secAccountId, body);

        ResultCallback2<OrderResult> cb = new ResultCallback2<OrderResult>(apiCallback);
        // Enqueue starts the request in the background and returns at once. The returned Call is
        // the caller's only handle for cancelling it.
        call.enqueue(cb);
        return call;
    }

    // 取消股票类交易订单
    public static Call<BooleanResult> cancelStockOrder(long accountId, String orderId, String secAccountId, ApiCallback<BooleanResult> apiCallback) {
        // No body is built here. Account id, order id and sec account id are handed to the service
        // as separate arguments.
        Call<BooleanResult> call = primaryTradeApi.cancelStockOrder(accountId, orderId, secAccountId);
        ResultCallback2<BooleanResult> cb = new ResultCallback2<>(apiCallback);
        call.enqueue(cb);
        return call;
    }

    // 多腿期权订单参数构建
    public static RequestBody buildNewOrdersBody(ComboOrderRequest comboOrderRequest, String checkOrPlace) {
        // Body shape is {serialId, checkOrPlace?, newOrders:[...]}. Each entry in newOrders is the
        // same flattened map that a single stock order uses.
        Map<String, Object> params = new HashMap<>();
        params.put("serialId", comboOrderRequest.serialId);
        // A null checkOrPlace leaves the key out of the map, so the JSON carries no such field at
        // all.
        if (checkOrPlace != null) {
            params.put("checkOrPlace", checkOrPlace);
        }
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // Legs are added in list order, so two new legs give an array of two maps in the same
        // order. newOrders must be non-null here, because size() is called on it directly; an
        // empty list gives "newOrders":[].
        for (int i = 0; i < comboOrderRequest.newOrders.size(); ++i) {
            list.add(TradeOrderParams.buildOrderParams(comboOrderRequest.newOrders.get(i)));
        }
        params.put("newOrders", list);

        return RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
    }

    // 多腿期权订单参数构建
    public static RequestBody buildModifyOrdersBody(ComboOrderRequest comboOrderRequest, String checkOrPlace) {
        // Same shape as the new-orders body, but it reads modifyOrders and writes the
        // "modifyOrders" key.
        Map<String, Object> params = new HashMap<>();
        params.put("serialId", comboOrderRequest.serialId);
        if (checkOrPlace != null) {
            params.put("checkOrPlace", checkOrPlace);
        }
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < comboOrderRequest.modifyOrders.size(); ++i) {
            // Legs whose canModify is false are dropped. If every leg is dropped the body still
            // carries "modifyOrders":[].
            if (comboOrderRequest.modifyOrders.get(i).canModify) {
                list.add(TradeOrderParams.buildOrderParams(comboOrderRequest.modifyOrders.get(i)));
            }
        }
        params.put("modifyOrders", list);

        return RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
    }

    // 下IPO订单
    public static Call placeIpoBuyingOrder(long brokerId, String tickerId, String estTotal, String orderId, String source, ApiCallback<String> apiCallback) {
        // tickerId and the estimated total go in as requestAmount, a string exactly as given. They
        // are sent on both the create and modify paths.
        HashMap<String, Object> orderParams = new HashMap<>();
        orderParams.put("tickerId", tickerId);
        orderParams.put("requestAmount", estTotal);

        Call call;
        // A non-empty orderId means an existing IPO subscription is changed. The id travels inside
        // the body, and source is not sent on this path.
        if (!TextUtils.isEmpty(orderId)) {
            orderParams.put("orderId", orderId);
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(orderParams));
            call = primaryTradeApi.modifyIPOBuyingOrder(brokerId, body);
        } else {
            // Only a new subscription carries source, and it is posted to the create endpoint with
            // no orderId key.
            orderParams.put("source", source);
            RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(orderParams));
            call = primaryTradeApi.createIPOBuyingOrder(brokerId, body);
        }

        // The raw Call type leaves the callback's result type unchecked; results are delivered to
        // apiCallback as ApiCallback<String>.
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    // 取消期权类交易订单
    public static Call cancelOptionOrder(long accountId, String orderId, String secAccountId, ApiCallback<Void> apiCallback) {
        // The service call returns Call<Void>, so a successful cancel brings no payload to
        // apiCallback.
        Call<Void> call = primaryTradeApi.cancelOptionOrder(accountId, orderId, secAccountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    // 取消多腿期权订单
    public static Call cancelOptionCombinationOrder(long accountId, String[] orderIds, ApiCallback<ComboRef> apiCallback) {
        Map<String, Object> params = new HashMap<>();
        // Each call makes a new serial id in hex, so a repeated cancel of the same orders goes out
        // under a different serialId.
        params.put("serialId", new SerialIdGenerator().toHexString());
        // The whole array of order ids goes into one request as the JSON list cancelOrders, so all
        // legs are cancelled in a single call.
        params.put("cancelOrders", orderIds);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        Call call = primaryTradeApi.cancelOptionCombinationOrder(accountId, body);
        call.enqueue(new ResultCallback2<ComboRef>(apiCallback));
        return call;
    }

    /**
     * Pre-checks an IRA withdrawal before it is submitted. The server's verdict arrives as an
     * OrderCheckResult.
     */
    public static Call<OrderCheckResult> preCheckIraWithdraw(long brokerId, String type, String direction, String amount, String id, String achId, IraWithdrawParams details, ApiCallback<OrderCheckResult> apiCallback) {
        TransferCheckRequest request = new TransferCheckRequest();
        request.type = type;
        request.direction = direction;
        request.amount = amount;
        request.achId = achId;
        request.id = id;
        request.iraDetails = details;
        // distributionReason is copied to the top level of the request as well as staying inside
        // iraDetails. With null details both are left unset.
        if (details != null) {
            request.distributionReason = details.distributionReason;
        }
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        Call call = primaryTradeApi.preCheckIRAWithdraw(brokerId, body);
        call.enqueue(new ResultCallback2(apiCallback));
        return call;
    }

    /**
     * Builds a deposit (incoming ACH) request from the given fields and posts it under brokerId.
     * iraDetails carries the IRA contribution data, if any.
     */
    public static Call<TransferResult> createAchIncoming(long brokerId, String achId, String amount, String customerType, String serialId,
                                                        IraContributionRequest details, ApiCallback<TransferResult> apiCallback) {
        TransferRequest request = new TransferRequest();
        request.achId = achId;
        request.amount = amount;
        request.customerType = customerType;
        request.serialId = serialId;
        request.iraDetails = details;
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        Call call = primaryTradeApi.createAchIncoming(brokerId, body);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * Withdraws to a linked bank. The request fields come from buildWithdrawRequest, so account
     * and achAccount must both be non-null.
     */
    public static Call submitBankWithdrawal(AccountInfo account, AchAccount achAccount, String amount, String serialId,
                                           IraWithdrawParams details, SecurityVerification securityVerification, ApiCallback<TransferResult> apiCallback) {
        TransferRequest request = buildWithdrawRequest(account, achAccount, amount, serialId, details, securityVerification);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        Call call;
        // The match is exact and case-sensitive. Only type "ACH" uses the ACH endpoint; any other
        // value, null included, is sent as a wire withdrawal.
        if (TextUtils.equals(achAccount.type, "ACH")) {
            // Both endpoints take the account's secAccountId as the path key, not brokerId.
            call = primaryTradeApi.createAchOutgoing(account.secAccountId, body);
        } else {
            call = primaryTradeApi.createWireOutgoing(account.secAccountId, body);
        }
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * Asks the server to send a withdrawal verification code. verifyType is boxed and is passed on
     * as given, null included.
     */
    public static Call<CaptchaBean> sendWithdrawVerifyCode(long brokerId, Integer verifyType, ApiCallback<CaptchaBean> apiCallback) {
        Call call = primaryTradeApi.withdrawSendVerifyCode(brokerId, verifyType);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<BooleanResult> checkWithdrawVerifyCode(long brokerId, String code, ApiCallback<BooleanResult> apiCallback) {
        HashMap<String, Object> map = new HashMap<>();
        // The code the user typed is sent as {"captcha": code}. The result says whether the server
        // accepted it.
        map.put("captcha", code);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(map));
        Call call = primaryTradeApi.withdrawCheckVerifyCode(brokerId, body);
        call.enqueue(new ResultCallback2(apiCallback));
        return call;
    }

    /**
     * Public, so callers can build the same request object that submitBankWithdrawal sends, for
     * example to show or re-send it.
     */
    public static TransferRequest buildWithdrawRequest(AccountInfo account, AchAccount achAccount, String amount, String serialId,
                                                       IraWithdrawParams details, SecurityVerification securityVerification) {
        TransferRequest request = new TransferRequest();
        // Both the ACH id and the generic id of the bank entry are copied, because the request may
        // identify the bank either way.
        request.achId = achAccount.achId;
        request.id = achAccount.id;
        request.amount = amount;
        request.iraDetails = details;
        request.customerType = account.customerType;
        request.serialId = serialId;
        request.securityVerification = securityVerification;
        // secAccountId and brokerId come from the account, not from the bank entry. customerType
        // is taken from the account too.
        request.secAccountId = account.secAccountId;
        request.brokerId = account.brokerId;
        return request;
    }

    // 提交 IRA 金额，进行校验
    public static Call<AchTransferInfo> checkTalvidorTransfer(long brokerId, String type, String direction, String amount, String id,
                                                           String achId, Object iraDetails, int tipsVersion, ApiCallback<AchTransferInfo> apiCallback) {
        // Checks a transfer amount before submitting it. The request fields match those of the IRA
        // withdrawal pre-check, but iraDetails is typed as Object.
        TransferCheckRequest request = new TransferCheckRequest();
        request.type = type;
        request.direction = direction;
        request.amount = amount;
        request.achId = achId;
        request.id = id;
        request.iraDetails = iraDetails;
        // tipsVersion is a primitive int, so it is always in the body, as 0 when the caller has
        // nothing else to send.
        request.tipsVersion = tipsVersion;
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        Call call = primaryTradeApi.checkTalvidorTransfer(brokerId, body);
        call.enqueue(new ResultCallback2(apiCallback));
        return call;
    }

    /**
     * Dry-run check of an order on the secondary service. Unlike submitStockOrder, it uses one
     * endpoint for new and changed orders.
     */
    public static Call<OrderCheckResult> checkPlaceOrder(String secAccountId, String orderId, TradeOrder tradeOrder, ApiCallback<OrderCheckResult> apiCallback) {
        HashMap<String, Object> orderParams = TradeOrderParams.buildOrderParams(tradeOrder);
        // For a change, the existing order id is added to the body instead of choosing a different
        // endpoint. An empty id leaves the key out.
        if (!TextUtils.isEmpty(orderId)) {
            orderParams.put("orderId", orderId);
        }
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(orderParams));
        Call call = secondaryTradeApi.talvidorCheckPlaceOrder(secAccountId, body);
        ResultCallback2<OrderCheckResult> cb = new ResultCallback2<>(apiCallback);
        call.enqueue(cb);
        return call;
    }

    /**
     * Merges both combination lists into one body, without checkOrPlace. A list that
     * CollectionUtils reports as empty leaves its key out of the body.
     */
    public static RequestBody buildOrdersRequestBody(ComboOrderRequest comboOrderRequest) {
        Map<String, Object> params = new HashMap<>();
        params.put("serialId", comboOrderRequest.serialId);
        // Example: one new leg and two changed legs, one of them with canModify true, give
        // newOrders with one map and modifyOrders with one map.
        if (!CollectionUtils.isEmpty(comboOrderRequest.newOrders)) {
            List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < comboOrderRequest.newOrders.size(); ++i) {
                list.add(TradeOrderParams.buildOrderParams(comboOrderRequest.newOrders.get(i)));
            }
            params.put("newOrders", list);
        }

        // The emptiness test looks at the source list, not the filtered one. If every changed leg
        // has canModify false, "modifyOrders":[] is still sent.
        if (!CollectionUtils.isEmpty(comboOrderRequest.modifyOrders)) {
            List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < comboOrderRequest.modifyOrders.size(); ++i) {
                // 只添加确认为可以修改的订单
                if (comboOrderRequest.modifyOrders.get(i).canModify) {
                    list.add(TradeOrderParams.buildOrderParams(comboOrderRequest.modifyOrders.get(i)));
                }
            }
            params.put("modifyOrders", list);
        }

        return RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
    }

    // 期权交易权限查询
    public static Call queryOptionTradePermission(String tickerId, ApiCallback<TickerStatusInfo> apiCallback) {
        // tickerId is passed as a map argument, not a JSON body.
        HashMap<String, String> paramMap = new HashMap();
        paramMap.put("tickerId", tickerId);
        Call call = secondaryTradeApi.getOptionTradePermission(paramMap);
        call.enqueue(new ResultCallback2<TickerStatusInfo>(apiCallback));
        return call;
    }

    // 期权下单信息查询
    public static Call queryOptionPlaceOrderInfo(long accountId, String tickerId, ApiCallback<DayTradeLimitInfo> apiCallback) {
        // Looks up the order-entry limits for the ticker on this account. They are returned as
        // DayTradeLimitInfo.
        Call call = secondaryTradeApi.getOptionPlaceOrderInfo(accountId, tickerId);
        call.enqueue(new ResultCallback2<DayTradeLimitInfo>(apiCallback));
        return call;
    }

    // 充值信息查询
    public static Call<WireBeneficiaryInfo> queryDepositInfo(long accountId, ApiCallback<WireBeneficiaryInfo> apiCallback) {
        // Gets the details the user needs to deposit by wire. They are returned as
        // WireBeneficiaryInfo.
        Call call = secondaryTradeApi.depositInfo(accountId);
        call.enqueue(new ResultCallback2<WireBeneficiaryInfo>(apiCallback));
        return call;
    }

    // ACH账户列表
    public static Call queryAchAccounts(long accountId, ApiCallback<List<AchAccount>> apiCallback) {
        // Lists the account's linked ACH accounts. The result is delivered as a list.
        Call call = secondaryTradeApi.queryAchsNew(accountId);
        call.enqueue(new ResultCallback2<List<AchAccount>>(apiCallback));
        return call;
    }

    // ach账户详情
    public static Call queryAchAccountDetails(long accountId, String achId, String secAccountId, ApiCallback<AchAccount> apiCallback) {
        // Looks up one linked ACH account. It is identified by both achId and secAccountId.
        Call call = secondaryTradeApi.queryAchAcctDetailsNew(accountId, achId, secAccountId);
        call.enqueue(new ResultCallback2<AchAccount>(apiCallback));
        return call;
    }

    // 设置默认账户
    public static Call updateDefaultAch(long accountId, String direction, String type, String achId, ApiCallback<Void> apiCallback) {
        // Body is {direction, type, id}. The ACH id is sent under the key "id", and direction and
        // type choose which default is set.
        HashMap<String, String> param = new HashMap<>();
        param.put("direction", direction);
        param.put("type", type);
        param.put("id", String.valueOf(achId));
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(param));
        Call call = secondaryTradeApi.updateDefaultAchNew(accountId, body);
        call.enqueue(new ResultCallback2<Void>(apiCallback));
        return call;
    }

    // 删除ACH账户
    public static Call deleteAchAccount(long accountId, String achId, ApiCallback<Void> apiCallback) {
        // Removes a linked ACH account. Only account id and achId are sent.
        Call call = secondaryTradeApi.deleteAchAccountNew(accountId, achId);
        call.enqueue(new ResultCallback2<Void>(apiCallback));
        return call;
    }

    // 删除电汇账户
    public static Call deleteWireAccount(long accountId, String bankWireId, ApiCallback<TransferResult> apiCallback) {
        // Removes a wire bank entry by its bankWireId. The server's answer arrives as a
        // TransferResult.
        Call call = secondaryTradeApi.deleteWireAccountNew(accountId, bankWireId);
        call.enqueue(new ResultCallback2<TransferResult>(apiCallback));
        return call;
    }

    // 创建ACH账户
    public static Call createAchAccount(long accountId, AchAccountRequest request, ApiCallback<TransferResult> apiCallback) {
        // The caller's AchAccountRequest is serialized whole. Which fields are sent is decided by
        // that object.
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(request));
        Call call = secondaryTradeApi.createAchAccountNew(accountId, body);
        call.enqueue(new ResultCallback2<TransferResult>(apiCallback));
        return call;
    }

    // ach账户匹配
    public static Call matchAchAccount(long accountId, String achId, String amount1, String amount2, ApiCallback<TransferResult> apiCallback) {
        // Sends the two amounts the user reports for the ACH account together with its achId. They
        // travel as the strings given, with no parsing.
        AchAmountInfo param = new AchAmountInfo();
        param.achId = achId;
        param.amount1 = amount1;
        param.amount2 = amount2;
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(param));
        Call call = secondaryTradeApi.matchAchAccountNew(accountId, body);
        call.enqueue(new ResultCallback2<TransferResult>(apiCallback));
        return call;
    }

    public static Call<List<TransferRecord2>> queryTalvidorTransferList(long accountId, int pageSize, String lastRecordId, String direction, ApiCallback<List<TransferRecord2>> apiCallback) {
        // Builds the paging query for transfer history. pageSize is always present; the other two
        // keys are added only when not empty.
        HashMap<String, Object> param = new HashMap<>();

        param.put("pageSize", pageSize);
        // An empty lastRecordId asks for the first page; later pages pass the id of the last
        // record seen. Example: first page of 20 sends only {pageSize:20}.
        if (!TextUtils.isEmpty(lastRecordId)) {
            param.put("lastRecordId", lastRecordId);
        }
        // A null or empty direction leaves the filter out, so transfers of every direction are
        // listed.
        if (!TextUtils.isEmpty(direction)) {
            param.put("direction", direction);
        }

        Call call = secondaryTradeApi.getTalvidorTransferList(accountId, param);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<AvailableFundsInfo> queryAvailableToWithdraw(long accountId, ApiCallback<AvailableFundsInfo> apiCallback) {
        // Gets the amount that can be withdrawn now. It is returned as AvailableFundsInfo.
        Call call = secondaryTradeApi.getAvailableToWithdraw(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<TransferRecord2> queryTransferDetail(long accountId, String transferId, ApiCallback<TransferRecord2> apiCallback) {
        // Fetches one transfer by its id. The result uses the same record type as the transfer
        // list.
        Call call = secondaryTradeApi.queryTransferDetail(accountId, transferId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<BooleanResult> cancelTransfer(long accountId, String type, String id, ApiCallback<BooleanResult> apiCallback) {
        // Body is {type, id}. Both are sent as given, with no check for empty values.
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("id", id);

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(param));
        Call call = secondaryTradeApi.cancelTransfer(accountId, body);
        call.enqueue(new ResultCallback2<BooleanResult>(apiCallback));
        return call;
    }

    /**
     * 查询定投提示文案信息
     */
    public static Call<RecurringHint> queryDepositTradeGuide(long accountId, ApiCallback<RecurringHint> apiCallback) {
        // Gets the recurring-investment hint text for the account. No body is built.
        Call call = secondaryTradeApi.depositTradeGuide(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    // 通知券商重新打款
    public static Call reissueAchTimes(long accountId, String achId, ApiCallback<TransferResult> apiCallback) {
        // Asks the server to send the test amounts to the linked ACH account again. Only account
        // id and achId are sent.
        Call call = secondaryTradeApi.reissueAchTimesNew(accountId, achId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    // create wire bank
    public static Call createWireBankAccount(long accountId, BankAccountInfo bankAccountInfo, ApiCallback<TransferResult> apiCallback) {
        // The whole BankAccountInfo is serialized as the body for the new wire bank entry.
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(bankAccountInfo));
        Call call = secondaryTradeApi.createWireBankAccountNew(accountId, body);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<TransferAccountOverview> queryTalvidorTransferSummary(long accountId, ApiCallback<TransferAccountOverview> apiCallback) {
        // Gets the transfer summary for the account. It is returned as TransferAccountOverview.
        Call call = secondaryTradeApi.queryTalvidorTransferSummary(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<BrokerAccountInfo> queryBaseAccountInfo(long accountId, ApiCallback<BrokerAccountInfo> apiCallback) {
        // Gets the basic broker account information. It is returned as BrokerAccountInfo.
        Call call = secondaryTradeApi.getBaseAccountInfo(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call queryCardBindStatus(String secAccountId, ApiCallback<ApiResult> apiCallback) {
        // Keyed by secAccountId rather than the numeric account id. The answer arrives as a plain
        // ApiResult.
        Call call = secondaryTradeApi.getCardBindStatus(secAccountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * 查询ACATS转仓调入列表
     */
    public static Call queryAcatsList(long accountId, int pageSize, String lastRecordId, ApiCallback<List<TransferHistoryRecord>> apiCallback) {
        // Unlike the transfer list, lastRecordId is always put in the map, even when null or
        // empty, and pageSize sits beside it.
        HashMap<String, Object> param = new HashMap<>();
        param.put("lastRecordId", lastRecordId);
        param.put("pageSize", pageSize);

        Call call = secondaryTradeApi.queryAcatsList(accountId, param);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call queryLast2YearContribution(long accountId, final ApiCallback<List<IraContributionSummary>> apiCallback,
                                                 final TradeCallback tradeCallback) {
        // Gets IRA contribution totals for the last two years. The results are delivered as a list
        // to apiCallback.
        Call call = secondaryTradeApi.queryLast2YearContributionInfo(accountId);
        call.enqueue(new ResultCallback2(apiCallback));
        // hand the started call to the optional holder
        if (tradeCallback != null) {
            tradeCallback.onNewTopicClick(call);
        }
        return call;
    }

    // 查询杠杆账户的购买力
    public static Call queryCreditBpAndLimit(long accountId, ApiCallback<CreditBpAndLimitBean> apiCallback) {
        // Gets the buying power and limit of the margin account. Raw types leave the result type
        // unchecked against the callback.
        Call call = secondaryTradeApi.creditBpAndLimit(accountId);
        call.enqueue(new ResultCallback2(apiCallback));
        return call;
    }

    // 所有挂单信息
    public static Call<WbOrderSummary> queryOpenOrderList(long accountId, ApiCallback<WbOrderSummary> apiCallback) {
        // Gets every open order of the account. They come back in one WbOrderSummary.
        Call call = secondaryTradeApi.getOpenOrderList(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    // 标记IPO文档为已读
    public static Call<Void> markIpoDocumentRead(String tickerId) {
        // Body is {"tickerId": tickerId}, telling the server the user has read the IPO documents
        // for that ticker.
        HashMap<String, Object> param = new HashMap<>();
        param.put("tickerId", tickerId);
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(param));
        Call call = secondaryTradeApi.hasReadIPODocument(body);
        // No caller callback is passed. The outcome only reaches the caller through the returned
        // Call.
        call.enqueue(new ResultCallback2<Void>(null));
        return call;
    }

    public static Call<Boolean> checkLegInWhiteList(long accountId, ApiCallback<Boolean> apiCallback) {
        // Unlike most queries, this one goes through the primary service. The result is a plain
        // Boolean.
        Call call = primaryTradeApi.checkLegInWhiteList(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * 查询证券协议列表
     */
    public static Call<List<BizAgreement>> queryAgreementList(long accountId, int brokerId, ApiCallback<List<BizAgreement>> apiCallback) {
        // Lists the agreements of the account. The request carries only accountId.
        Call call = secondaryTradeApi.queryAgreementList(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * 提交证券协议签署结果
     */
    public static Call<Void> signAgreement(long accountId, int brokerId, List<String> agreementIds, String signMethod, String signContent,
                                          ApiCallback<Void> apiCallback) {
        HashMap<String, Object> param = new HashMap<>();

        // agreementIds becomes a JSON array, and brokerId is sent inside the body. signContent is
        // added only when non-empty.
        param.put("agreementIds", agreementIds);
        param.put("brokerId", brokerId);
        param.put("signMethod", signMethod);
        if (!TextUtils.isEmpty(signContent)) {
            param.put("signContent", signContent);
        }

        Call call = secondaryTradeApi.signAgreement(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(param)));
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * 查询二次确认配置信息
     */
    public static Call<AgreementConfig> queryReSignHint(long accountId, ApiCallback<AgreementConfig> apiCallback) {
        // Gets the re-sign confirmation settings for the account. They are returned as
        // AgreementConfig.
        Call call = secondaryTradeApi.queryReSignHint(accountId);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * 查询证券协议详情
     */
    public static Call<List<AgreementDetails>> queryAgreementDetails(long accountId, List<String> agreementIds, ApiCallback<List<AgreementDetails>> apiCallback) {
        HashMap<String, Object> param = new HashMap<>();
        // The ids are posted as a JSON array in the body, not as a query. That allows many
        // agreements to be asked for in one call.
        param.put("agreementIds", agreementIds);
        Call call = secondaryTradeApi.queryAgreementDetails(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(param)));
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * The date range goes in a string map passed to the service. startDate and endDate are sent in
     * whatever format the caller gives, with no parsing.
     */
    public static Call<ProfitLossSummary> queryAccountListTickerPL(long accountId, String startDate, String endDate, ApiCallback<ProfitLossSummary> apiCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        Call call = secondaryTradeApi.getAccountListTickerPL(accountId, params);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * The requested keys are posted as a JSON array. The server answers with a key-to-value map of
     * strings.
     */
    public static Call<HashMap<String, String>> queryConfig(long accountId, List<String> keys, ApiCallback<HashMap<String, String>> apiCallback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("keys", keys);
        Call call = secondaryTradeApi.queryConfig(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(param)));
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * 取消定投订单
     */
    public static Call<BooleanResult> cancelRecurringInvestmentOrder(long accountId, String planId, String serialId, ApiCallback<BooleanResult> apiCallback) {
        // Body is {planId, serialId}. The caller supplies serialId, so the caller decides whether
        // a repeat cancel reuses it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("serialId", serialId);
        Call call = primaryTradeApi.cancelRecurringInvestmentOrder(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params)));
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<RecurringSubmitResult> placeRecurringInvestOrder(long accountId, String serialId, String instrumentId, String instrumentName, String periodUnit, String periodNumber, String amount, String paymentMethod, String achRelationId, String tickerType, String investType, String strategy, String shortMa, boolean isCombo,
                                                                       ApiCallback<RecurringSubmitResult> apiCallback) {
        // Required fields are put even when null. Only investmentType, benchmark and movingAverage
        // are left out when empty.
        Map<String, Object> params = new HashMap<>();
        params.put("serialId", serialId);
        // isCombo picks the key names. Example: instrumentId "123" with isCombo false is sent as
        // tickerId "123" with symbol = instrumentName, while true sends comboId and comboName.
        if (isCombo) {
            params.put("comboId", instrumentId);
            params.put("comboName", instrumentName);
        } else {
            params.put("tickerId", instrumentId);
            params.put("symbol", instrumentName);
        }

        params.put("periodUnit", periodUnit);

        params.put("periodNumber", periodNumber);
        params.put("paymentMethod", paymentMethod);
        params.put("achRelationId", achRelationId);
        params.put("amount", amount);
        params.put("tickerType", tickerType);

        // The parameter names differ from the JSON keys: investType becomes investmentType,
        // strategy becomes benchmark and shortMa becomes movingAverage.
        if (!TextUtils.isEmpty(investType)) {
            params.put("investmentType", investType);
        }
        if (!TextUtils.isEmpty(strategy)) {
            params.put("benchmark", strategy);
        }
        if (!TextUtils.isEmpty(shortMa)) {
            params.put("movingAverage", shortMa);
        }

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        Call call = primaryTradeApi.placeRecurringInvestOrder(accountId, body);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<RecurringSubmitResult> modifyRecurringInvestOrder(long accountId, String serialId, String instrumentId, String periodUnit, String periodNumber, String amount, String paymentMethod, String achRelationId,
                                                                        String tickerType, String strategy, String movingAverage,
                                                                        ApiCallback<RecurringSubmitResult> apiCallback) {
        // Changing a plan sends no ticker, combo or investment-type keys. Those stay as set when
        // the plan was placed.
        Map<String, Object> params = new HashMap<>();
        params.put("serialId", serialId);
        params.put("periodUnit", periodUnit);
        params.put("periodNumber", periodNumber);
        params.put("paymentMethod", paymentMethod);
        // In this method instrumentId carries the plan id and is sent under the key "planId".
        params.put("planId", instrumentId);
        params.put("achRelationId", achRelationId);
        params.put("amount", amount);
        params.put("tickerType", tickerType);
        if (!TextUtils.isEmpty(strategy)) {
            params.put("benchmark", strategy);
        }
        if (!TextUtils.isEmpty(movingAverage)) {
            params.put("movingAverage", movingAverage);
        }
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        Call call = primaryTradeApi.modifyRecurringInvestOrder(accountId, body);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<EarlyCloseInfo> queryRecurringPlanDate(long accountId, String planId, String serialId, String requestDate,
                                                             ApiCallback<EarlyCloseInfo> apiCallback) {
        // All four values are passed to the service as separate arguments, with no body. The
        // result arrives as EarlyCloseInfo.
        Call call = primaryTradeApi.getRecurringPlanDate(accountId, planId, serialId, requestDate);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    public static Call<StrategyMultiplier> queryRecurringStrategyDetail(long accountId, String benchmark,
                                                                       ApiCallback<StrategyMultiplier> apiCallback) {
        // The benchmark name is passed as a separate argument. The server answers with the
        // strategy's multiplier details.
        Call call = primaryTradeApi.getRecurringStrategyDetail(accountId, benchmark);
        call.enqueue(new ResultCallback2<>(apiCallback));
        return call;
    }

    /**
     * Returns nothing, so the caller cannot cancel this request. The server's asset summary is
     * reshaped into a HomeAssetCardInfo before the caller sees it.
     */
    public static void loadAppHomeAssetCard(long accountId, final ApiCallback<HomeAssetCardInfo> callback) {
        Call<WbAssetsSummaryInfo> call = secondaryTradeApi.getAppHomeAssetCardInfo(accountId);
        call.enqueue(new ResultCallback2<>(new ApiCallback<WbAssetsSummaryInfo>() {
            @Override
            public void onSuccess(Call<WbAssetsSummaryInfo> call, WbAssetsSummaryInfo data) {
                // A HomeAssetCardInfo is always delivered on success. If data or its capital is
                // null, its fields and positions stay unset.
                HomeAssetCardInfo newData = new HomeAssetCardInfo();
                if (data != null && data.getCapital() != null) {
                    newData.currency = data.getCapital().getCurrency();
                    newData.netLiquidation = data.getCapital().getNetLiquidationValue();
                    newData.dayProfitLoss = data.getCapital().getTodayProfitLoss();
                    newData.dayProfitLossRate = data.getCapital().getTodayProfitLossRatio();
                    newData.dayProfitLossBase = data.getCapital().getDayProfitLossBase();

                    // positions is only created when capital is present. With capital present but
                    // no positions from the server, it is an empty list.
                    newData.positions = new ArrayList<>();
                    if (data.getPositions() != null) {
                        newData.positions.addAll(data.getPositions());
                    }
                }

                // The caller gets null in place of a Call, because the running call is typed for
                // the server summary, not for HomeAssetCardInfo.
                callback.onSuccess(null, newData);
            }

            @Override
            public void onError(ErrorResponse response) {
                // Errors are forwarded unchanged, so the caller sees the same ErrorResponse as the
                // inner callback.
                callback.onError(response);
            }
        }));
    }

    /**
     * Returns nothing, so the request cannot be cancelled by the caller. The inner callback passes
     * the result on unchanged.
     */
    public static void checkCryptoOnceOpen(long brokerId, final ApiCallback<Boolean> callback) {
        Call<Boolean> call = secondaryTradeApi.cryptoOnceOpen(brokerId);
        call.enqueue(new ResultCallback2<>(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Call<Boolean> call, Boolean data) {
                // The Boolean is forwarded as received, null included, with a null Call in place
                // of the running one.
                callback.onSuccess(null, data);
            }

            @Override
            public void onError(ErrorResponse response) {
                callback.onError(response);
            }
        }));
    }

    /**
     * Both brokerId and secAccountId are passed to the restriction endpoint. Like the two methods
     * above, it returns nothing.
     */
    public static void loadAccountRestriction(long brokerId, String secAccountId, final ApiCallback<RestrictionInfo> callback) {
        Call<RestrictionInfo> call = secondaryTradeApi.getAccountRestriction(brokerId, secAccountId);
        call.enqueue(new ResultCallback2<>(new ApiCallback<RestrictionInfo>() {
            @Override
            public void onSuccess(Call<RestrictionInfo> call, RestrictionInfo data) {
                // The RestrictionInfo is forwarded unchanged, with null as the Call argument.
                callback.onSuccess(null, data);
            }

            @Override
            public void onError(ErrorResponse response) {
                callback.onError(response);
            }
        }));
    }
}
