/*
 * Declares the HTTP requests for the US trading back end as a Retrofit interface. The requests
 * cover bank and wire funding, ACATS and IRA transfers, account and asset summaries, profit and
 * loss history, stock, option and combo orders, option exercise, IPO subscriptions, recurring
 * plans, agreements, configs and statements. Calling a method only builds a Call; nothing goes
 * over the network until the caller executes or enqueues it, and responses are decoded by whatever
 * converters the Retrofit instance was built with. Nearly every method sends the account as the
 * secAccountId query parameter, typed long on most endpoints and String on several order check,
 * place, modify and replace endpoints. The interface keeps no state between calls.
 */
package com.talvidor.library.tradenetwork.tradeapi.us;

import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.CaptchaBean;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.library.broker.common.abtest.BrokerABTestConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.bean.account.CreditBpAndLimitBean;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummary;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo;
import com.talvidor.library.tradenetwork.bean.TransferHistoryRecord;
import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.bean.WireBeneficiaryInfo;
import com.talvidor.library.tradenetwork.bean.AchTransferInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.library.tradenetwork.bean.TransferAccountOverview;
import com.talvidor.library.tradenetwork.bean.IpoOrder;
import com.talvidor.library.tradenetwork.bean.TransferTaxSettings;
import com.talvidor.library.tradenetwork.bean.TransferTips;
import com.talvidor.library.tradenetwork.bean.IraContributionSummary;
import com.talvidor.library.tradenetwork.bean.ContributionSummary;
import com.talvidor.library.tradenetwork.bean.CashFlowInfo;
import com.talvidor.library.tradenetwork.bean.IdInfo;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.TickerStatusInfo;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo2;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.CashDetailList;
import com.talvidor.library.tradenetwork.bean.BrokerAccountInfo;
import com.talvidor.library.tradenetwork.bean.RecurringDepositItemInfo;
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary;
import com.talvidor.library.tradenetwork.bean.EarlyCloseInfo;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.PositionBuyingPower;
import com.talvidor.library.tradenetwork.bean.profit.DayProfitLossBean;
import com.talvidor.library.tradenetwork.bean.summary.CancelAllResult;
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary;
import com.talvidor.library.tradenetwork.bean.transfer.TransferOrder;
import com.talvidor.library.tradenetwork.bean.StrategyMultiplier;
import com.talvidor.library.tradenetwork.bean.RecurringSubmitResult;
import com.talvidor.library.tradenetwork.bean.DividendPaymentList;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;
import com.talvidor.library.tradenetwork.bean.SymbolProfitLoss;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummary;
import com.talvidor.library.tradenetwork.bean.OrderFillRecord;
import com.talvidor.library.tradenetwork.bean.OperationMessages;
import com.talvidor.library.tradenetwork.bean.ReversalRiskInfo;
import com.talvidor.library.tradenetwork.bean.ApiResult;
import com.talvidor.library.tradenetwork.bean.StatementInfo;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;
import com.talvidor.library.tradenetwork.bean.StatementListInfo;
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo;
import com.talvidor.library.tradenetwork.bean.IpoRuleInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.library.tradenetwork.bean.DepositSubmitResponse;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.RestrictionInfo;
import com.talvidor.library.tradenetwork.bean.IavChannelInfo;
import com.talvidor.library.tradenetwork.bean.TransferResult;
import com.talvidor.library.tradenetwork.bean.BankAccountInfo;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.ComboOrderResult;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.TradeTimeInfo;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.networkapi.config.HostConfig;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Retrofit endpoints for the US trading API. No path here names a host; the host comes from the
 * TRADEAPI_US api type through HostTarget. Each returned Call runs once only, so clone it before a retry.
 * Primitive long, int and boolean query values are always sent. A null String, Long or Integer
 * query value is left out of the URL. A null Body, a null QueryMap, or a map with a null key or
 * value makes Retrofit throw when the request is created, before anything is sent. RequestBody
 * arguments go out as given, so the caller sets their content type.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
public interface USTradeApiInterface {
    @Headers("monitor:USDepositACHCheckOrder")
    @POST("/api/trading/v1/talvidor/funding/transfer/check")
    Call<AchTransferInfo> checkTalvidorTransfer(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * A plain GET keyed only by the account, returning the reversal risk data for that account's
     * transfer list.
     */
    @GET("/api/trading/v1/webull/funding/transfer/reversalRisk")
    Call<ReversalRiskInfo> getListReversalRisk(@Query("secAccountId") long accountId);

    /**
     * Which transfer is cancelled is set by the body's contents, and the server's answer comes
     * back wrapped in a BooleanResult.
     */
    @POST("/api/trading/v1/talvidor/funding/transfer/cancel")
    Call<BooleanResult> cancelTransfer(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * Returns a TransferResult, which callers can use to follow the micro-deposit relationship
     * that this request creates.
     */
    @POST("/api/trading/v1/webull/funding/relationship/createMicroDeposit")
    Call<TransferResult> createAchAccountNew(@Query("secAccountId") long accountId, @Body RequestBody param);

    @POST("/api/trading/v1/webull/funding/relationship/achCancel")
    Call<Void> deleteAchAccountNew(@Query("secAccountId") long accountId, @Query("id") String relationId);

    /**
     * Response is decoded straight to a String, so whatever text the server returns reaches the
     * caller undecoded into a bean.
     */
    @POST("/api/trading/v1/webull/funding/relationship/applyUnfreeze")
    Call<String> applyUnfreeze(@Query("secAccountId") long accountId, @Body RequestBody param);

    @POST("/api/trading/v1/webull/funding/relationship/reissueMicroDeposit")
    Call<TransferResult> reissueAchTimesNew(@Query("secAccountId") long accountId, @Query("achId") String achId);

    /**
     * Response type is Void, so only the HTTP status shows whether the default account changed.
     */
    @POST("/api/trading/v1/webull/funding/relationship/updateDefault")
    Call<Void> updateDefaultAchNew(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * The body carries the values to match, and the outcome arrives as a TransferResult.
     */
    @POST("/api/trading/v1/webull/funding/relationship/approveMicroDeposit")
    Call<TransferResult> matchAchAccountNew(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * The monitor header tags this request for the ACH deposit placement. This endpoint and the
     * ACH outgoing endpoint below share the TransferResult response type.
     */
    @Headers("monitor:USDepositACHPlaceOrder")
    @POST("/api/trading/v1/webull/funding/transfer/achIn")
    Call<TransferResult> createAchIncoming(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * Outgoing ACH uses the v2 path; the body is passed through unchanged and the reply shares the
     * TransferResult type with the incoming case.
     */
    @POST("/api/trading/v1/webull/funding/transfer/achOut/v2")
    Call<TransferResult> createAchOutgoing(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * Creates the wire bank relationship from the body's fields and returns a TransferResult.
     */
    @POST("/api/trading/v1/webull/funding/relationship/createWireBank")
    Call<TransferResult> createWireBankAccountNew(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * POST with an empty body; bankId is sent under the query key id, so a null bankId leaves no
     * identifier in the request at all.
     */
    @POST("/api/trading/v1/webull/funding/relationship/cancelWireBank")
    Call<TransferResult> deleteWireAccountNew(@Query("secAccountId") long accountId, @Query("id") String bankId);

    @POST("/api/trading/v1/webull/funding/transfer/wireOut/v2")
    Call<TransferResult> createWireOutgoing(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * The boolean goes out as the text true or false under mxSupported, so the server always
     * receives that flag.
     */
    @GET("/api/trading/v1/webull/funding/relationship/getAccessChannel")
    Call<IavChannelInfo> queryAchChannelNew(@Query("secAccountId") long accountId, @Query("mxSupported") boolean support);

    /**
     * Both type and id are optional Strings in the URL. The response is a single AchAccount,
     * unlike the list endpoint below.
     */
    @GET("/api/trading/v1/webull/funding/relationship/getBankAccount")
    Call<AchAccount> queryAchAcctDetailsNew(@Query("secAccountId") long accountId, @Query("type") String type, @Query("id") String relationId);

    /**
     * Returns every bank relationship on the account as a list; the method takes no filter
     * parameters.
     */
    @GET("/api/trading/v1/webull/funding/relationship/listBankAccount")
    Call<List<AchAccount>> queryAchsNew(@Query("secAccountId") long accountId);

    /**
     * Uses POST with a body rather than GET, so the lookup values are sent in the request body and
     * not in the URL.
     */
    @POST("/api/trading/v1/webull/funding/relationship/bankAccountShow")
    Call<BankAccountInfo> queryAchAcctNumber(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Read-only GET taking only the account id and returning the wire beneficiary details.
     */
    @GET("/api/trading/v1/webull/funding/transfer/depositInfo")
    Call<WireBeneficiaryInfo> depositInfo(@Query("secAccountId") long secAccountId);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while slash-prefixed paths resolve from the host root. The two styles give the same URL only
     * when the base URL has no path below the root. The request also has an empty body and passes
     * id in the query.
     */
    @POST("api/trading/v1/talvidor/acats/apply/cancel")
    Call<Void> cancelAcats(@Query("secAccountId") long secAccountId, @Query("id") String id);

    /**
     * Each QueryMap value is turned into text with its toString before being added. HashMap
     * iteration order is unspecified, so the order of these parameters in the URL can vary. A
     * secAccountId key inside the map would be sent a second time rather than replacing the
     * explicit one.
     */
    @GET("/api/trading/v1/talvidor/acats/apply/list")
    Call<List<TransferHistoryRecord>> queryAcatsList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, Object> params);

    /**
     * The restriction code is an optional String; the path has no leading slash and so resolves
     * against the base URL's path.
     */
    @GET("api/trading/v1/talvidor/account/restriction/result")
    Call<RestrictionInfo> getAccountRestriction(@Query("secAccountId") long secAccountId, @Query("restrictionCode") String code);

    /**
     * Relative path like the one above; returns the broker account base data for the given
     * account.
     */
    @GET("api/trading/v1/webull/account/baseBrokerAccountInfo")
    Call<BrokerAccountInfo> getBaseAccountInfo(@Query("secAccountId") long secAccountId);

    /**
     * Plain GET returning the credit buying power and limit bean for the account.
     */
    @GET("/api/trading/v1/webull/asset/creditBpAndLimit")
    Call<CreditBpAndLimitBean> creditBpAndLimit(@Query("secAccountId") long secAccountId);

    /**
     * The body is decoded as a bare String, so any structure in the reply is left for the caller
     * to parse.
     */
    @GET("api/trading/v1/webull/application/accountSource")
    Call<String> getAccountSource(@Query("secAccountId") long secAccountId);

    /**
     * The response body is decoded straight to a Boolean, not to a wrapper bean.
     */
    @GET("/api/trading/v1/webull/application/cryptoOnceOpen")
    Call<Boolean> cryptoOnceOpen(@Query("secAccountId") long secAccountId);

    /**
     * POST with neither a body nor extra parameters. Retrofit sends an empty body, and the Void
     * result leaves only the HTTP status to check.
     */
    @POST("/api/trading/v1/webull/application/openOtc")
    Call<Void> openOtcTrade(@Query("secAccountId") long secAccountId);

    /**
     * Same response type as the v2 summary endpoint below; the two differ only in path.
     */
    @GET("api/trading/v1/talvidor/asset/summary")
    Call<WbAssetsSummaryInfo> getTalvidorAssetsSummary(@Query("secAccountId") long accountId);

    /**
     * Relative path; returns the account summary bean for the given account.
     */
    @GET("api/trading/v1/talvidor/account/summary")
    Call<WbAccountSummary> getTalvidorAccountDetailsNew(@Query("secAccountId") long accountId);

    /**
     * Shares WbAssetsSummaryInfo with the first summary endpoint, so callers can handle both
     * replies with the same code.
     */
    @GET("/api/trading/v1/talvidor/asset/summary/v2")
    Call<WbAssetsSummaryInfo> getAppHomeAssetCardInfo(@Query("secAccountId") long accountId);

    /**
     * Returns the funds available to withdraw as an AvailableFundsInfo for the account.
     */
    @GET("/api/trading/v1/webull/asset/getAvailableToWithdraw")
    Call<AvailableFundsInfo> getAvailableToWithdraw(@Query("secAccountId") long accountId);

    /**
     * Decodes the whole response into a String-to-String map, so any keys the server adds arrive
     * without a bean change.
     */
    @GET("/api/trading/v1/webull/asset/arriveTips")
    Call<HashMap<String, String>> getTradeHomeNoPwdTips(@Query("secAccountId") long accountId);

    /**
     * Returns balance and position data together, scoped to one ticker through the tickerId
     * String.
     */
    @GET("/api/trading/v1/webull/asset/bpAndPosition")
    Call<AccountBalance> getPlaceOrderInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);

    /**
     * This endpoint and the next return the same DividendPaymentList from different paths. Filters
     * and paging go in the String map.
     */
    @GET("/api/trading/v1/talvidor/profitloss/account/dividend")
    Call<DividendPaymentList> getAccountBunusList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Same response type and map-style parameters as the dividend endpoint above, but under the
     * cashrecord path.
     */
    @GET("/api/trading/v1/talvidor/cashrecord/activities/dividend")
    Call<DividendPaymentList> getAccountBunusList2(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * The filter criteria go in a POST body instead of a query map, unlike the neighbouring
     * history endpoints.
     */
    @POST("/api/trading/v1/talvidor/cashrecord/activities/v2")
    Call<CapitalDetails> getCapitalDetails(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * All filters travel in the String map; the result is a CashDetailList.
     */
    @GET("/api/trading/v1/talvidor/profitloss/account/otherfee")
    Call<CashDetailList> getOtherFeeDetail(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Relative path, unlike the two interest income endpoints below, which share its CashFlowInfo
     * response type.
     */
    @GET("api/trading/v1/talvidor/profitloss/account/interest")
    Call<CashFlowInfo> getInterestDetail(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * The original endpoint and its v2 successor take identical parameters and return
     * CashFlowInfo; only the path differs.
     */
    @GET("/api/trading/v1/talvidor/profitloss/account/interestincome")
    Call<CashFlowInfo> getInterestReceivableDetail(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Same signature as the endpoint above, but pointing at the v2 path.
     */
    @GET("/api/trading/v1/talvidor/profitloss/account/interestincome/v2")
    Call<CashFlowInfo> getInterestReceivableDetailV2(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * The boolean is always sent as the first query value.
     */
    @GET("api/trading/v1/webull/profitloss/account/todaySummary")
    Call<DayProfitLossBean> queryTodayProfitLossSummary(@Query("secAccountId") long secAccountId, @Query("first") boolean first);

    /**
     * Takes the account id as a String, unlike most endpoints here. The check result is a
     * ComboOrderResult, a different type from the OrderCheckResult returned by the stock order
     * check below.
     */
    @POST("/api/trading/v1/webull/order/checkPlace")
    Call<ComboOrderResult> checkPlaceStockOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Carries the StockCheckOrder monitor header and returns an OrderCheckResult.
     */
    @Headers("monitor:StockCheckOrder")
    @POST("/api/trading/v1/webull/order/stockOrderCheck")
    Call<OrderCheckResult> talvidorCheckPlaceOrder(@Query("secAccountId") String secAccountId, @Body RequestBody body);

    /**
     * Carries the StockPlaceOrder monitor header; the body is the order as the caller built it,
     * and the reply is an OrderResult.
     */
    @Headers("monitor:StockPlaceOrder")
    @POST("/api/trading/v1/webull/order/stockOrderPlace")
    Call<OrderResult> placeStockOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Returns a ComboOrderResult like the place check above, with a String account id.
     */
    @POST("/api/trading/v1/webull/order/checkModify")
    Call<ComboOrderResult> checkModifyStockOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * The order being changed is named twice in principle: orderId in the query and whatever the
     * body holds. Both go out unchanged.
     */
    @POST("/api/trading/v1/webull/order/stockOrderModify")
    Call<OrderResult> modifyStockOrder(@Query("secAccountId") String secAccountId, @Query("orderId") String orderId, @Body RequestBody param);

    /**
     * Cancelling a stock order is a GET, so there is no body. The id argument is sent as orderId
     * and order2Id as serialId.
     */
    @GET("/api/trading/v1/webull/order/stockOrderCancel")
    Call<BooleanResult> cancelStockOrder(@Query("secAccountId") long secAccountId, @Query("orderId") String id, @Query("serialId") String order2Id);

    /**
     * Lists the orders that can still be cancelled, optionally narrowed to the given ticker.
     */
    @GET("api/trading/v1/webull/order/listCanCancelOrders")
    Call<List<Order2>> listCanCancelOrders(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);

    /**
     * The option order check has a String account id and returns a ComboOrderResult, like the
     * stock check endpoints.
     */
    @POST("/api/trading/v1/webull/order/optionCheckPlace")
    Call<ComboOrderResult> checkPlaceOptionOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Relative path with the OptionPlaceOrder monitor header; returns an OrderResult.
     */
    @Headers("monitor:OptionPlaceOrder")
    @POST("api/trading/v1/webull/order/optionPlace")
    Call<OrderResult> placeOptionOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Shares its shape with the check before an option replace; the request body describes the new
     * order.
     */
    @POST("/api/trading/v1/webull/order/optionCheckModify")
    Call<ComboOrderResult> checkReplaceOptionOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Relative path; the replacement order is carried entirely in the body.
     */
    @POST("api/trading/v1/webull/order/optionReplace")
    Call<OrderResult> replaceOptionOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * POST without a body, so Retrofit sends an empty body. orderId and serialId identify the
     * order, and the Void result gives only the HTTP status.
     */
    @POST("api/trading/v1/webull/order/optionCancel")
    Call<Void> cancelOptionOrder(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId, @Query("serialId") String orderSerialId);

    /**
     * Carries the OptionCheckOrder monitor header. Unlike the option check above, it returns
     * OrderCheckResult rather than ComboOrderResult.
     */
    @Headers("monitor:OptionCheckOrder")
    @POST("/api/trading/v1/webull/order/optionCheck")
    Call<OrderCheckResult> preCheckOptionOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * The exercise request goes in the body, and the check result reuses the order check type.
     */
    @POST("/api/trading/v1/webull/option/checkOptionExercise")
    Call<OrderCheckResult> preCheckExerciseOption(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * The IRA withdrawal risk check also returns an OrderCheckResult, with the withdrawal details
     * in the body.
     */
    @POST("/api/trading/v1/webull/funding/transfer/iraOutRiskCheck")
    Call<OrderCheckResult> preCheckIRAWithdraw(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Both type and direction are optional Strings and are omitted from the URL when null.
     */
    @GET("/api/trading/v1/webull/funding/transfer/iraConstraints")
    Call<TransferTaxSettings> getIRAConstraint(@Query("secAccountId") long secAccountId, @Query("type") String type, @Query("direction") String direction);

    /**
     * The list query is a POST whose filters live in the body; the reply is a list of ComboOrder
     * from the commonmodule package.
     */
    @POST("/api/trading/v1/talvidor/order/list")
    Call<List<ComboOrder>> getOrderListV3(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Returns one Order2 for the given order id.
     */
    @GET("/api/trading/v1/talvidor/order/detail")
    Call<Order2> getOrderRecordDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    /**
     * The body decides which option orders are cancelled in bulk. This endpoint and the general
     * cancel-all share the CancelAllResult type.
     */
    @POST("/api/trading/v1/webull/order/option/cancelAll")
    Call<CancelAllResult> cancelAllOptionOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * General cancel-all; same response type as the option variant above.
     */
    @POST("/api/trading/v1/webull/order/cancelAll")
    Call<CancelAllResult> cancelAllOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Looks up the strategy legs for one position through positionId.
     */
    @GET("/api/trading/v1/webull/order/optionLegInStrategy")
    Call<List<LegInStrategyBean>> getOptionLegInStrategy(@Query("secAccountId") long secAccountId, @Query("positionId") String positionId);

    /**
     * Relative path; returns the open order summary for the account.
     */
    @GET("api/trading/v1/talvidor/order/summary")
    Call<WbOrderSummary> getOpenOrderList(@Query("secAccountId") long secAccountId);

    /**
     * Lists exercise results, with the filters sent in the body.
     */
    @POST("/api/trading/v1/webull/option/listExerciseResult")
    Call<List<OptionExecutionSummary>> getExerciseList(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * The only account-scoped exercise call that sends no secAccountId; any account reference must
     * be inside the body.
     */
    @POST("/api/trading/v1/webull/option/exerciseResultDetail")
    Call<List<OptionExecutionDetail>> getExerciseDetail(@Body RequestBody param);

    /**
     * Submits the exercise request in the body and returns an ExerciseResult.
     */
    @POST("/api/trading/v1/webull/option/saveOptionExercise")
    Call<ExerciseResult> submitExerciseOption(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * POST with an empty body. isAutoExercise is an int and so is always sent as decimal text, for
     * example 1 as the string "1".
     */
    @POST("/api/trading/v1/webull/position/updateOptionExercise")
    Call<Void> updateOptionExercise(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("isAutoExercise") int isAutoExercise);

    /**
     * This endpoint and the next share List<AccountDailyProfit> as the result, with date range and
     * similar filters passed through the String map.
     */
    @GET("api/trading/v1/webull/profitloss/account/listNetLiquidationTrend")
    Call<List<AccountDailyProfit>> queryAccountNetAssetChartData(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Same response type as the trend endpoint above but from the daily profit and loss path.
     */
    @GET("api/trading/v1/webull/profitloss/account/listDaysProfitloss")
    Call<List<AccountDailyProfit>> queryAccountNetAssetDayProfitLoss(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Takes only a QueryMap, so the account id, the ticker and every other input must be placed in
     * the map by the caller.
     */
    @GET("/api/trading/v1/webull/ticker/openOrderAndPositions")
    Call<PositionSummary> getTickerOpenOrdersAndPositions(@QueryMap HashMap<String, Object> param);

    /**
     * Paged by startId with an int pageSize, which is always sent; a pageSize of 0 still goes out
     * as "0".
     */
    @GET("/api/trading/v1/webull/assetsTransfer/list")
    Call<List<TransferOrder>> getTalvidorAccountAssetsTransferList(@Query("secAccountId") long secAccountId, @Query("startId") String startId, @Query("pageSize") int pageSize, @Query("type") String type);

    /**
     * Retrofit appends the map entries after the explicit id and tickerId values and does not
     * replace them. A map key that repeats either name, or secAccountId, puts that key in the URL
     * twice.
     */
    @GET("api/trading/v1/webull/order/filledOrders")
    Call<List<Order2>> getTickerTransactionRecordNextPage(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("tickerId") String tickerId, @QueryMap HashMap<String, String> param);

    /**
     * Same parameter layout as the filled orders endpoint above, so the same duplicate-key rule
     * applies to the map.
     */
    @GET("/api/trading/v1/talvidor/position/detail")
    Call<Position> getTickerPositionDetails(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("tickerId") String tickerId, @QueryMap HashMap<String, String> param);

    /**
     * Single-leg option position detail, keyed by position id.
     */
    @GET("/api/trading/v1/webull/position/slegDetail")
    Call<OptionPositionDetail> getOptionPositionDetails(@Query("secAccountId") long secAccountId, @Query("id") String id);

    /**
     * Detail for one option leg inside a multi-leg position, picked out by both id and tickerId.
     */
    @GET("/api/trading/v1/webull/position/oneOfMlegDetail")
    Call<OptionPositionDetail> getLegPositionDetail(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("tickerId") String tickerId);

    /**
     * Stock-leg counterpart of the endpoint above; it returns a Position instead of an
     * OptionPositionDetail.
     */
    @GET("/api/trading/v1/webull/position/oneOfMlegStockDetail")
    Call<Position> getLegDetail(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("tickerId") String tickerId);

    /**
     * Detail for a whole multi-leg position, keyed only by the position id.
     */
    @GET("/api/trading/v1/webull/position/mlegDetail")
    Call<OptionPositionDetail> getLegMultiPositionDetail(@Query("secAccountId") long secAccountId, @Query("id") String id);

    /**
     * Takes only a QueryMap, so the account and option identifiers must all be supplied as map
     * entries.
     */
    @GET("/api/trading/v1/webull/option/getBuyingPower")
    Call<PositionBuyingPower> getExerciseOptionInfo(@QueryMap HashMap<String, Object> param);

    /**
     * The parameter named ticked is sent under the query key tickerId.
     */
    @GET("api/trading/v1/webull/order/getOptionAccountOrderInfo")
    Call<DayTradeLimitInfo> getOptionPlaceOrderInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String ticked);

    /**
     * The option order preview is a POST whose body holds the draft order.
     */
    @POST("/api/trading/v1/webull/order/option/getPreOrderDetail")
    Call<OptionPreviewResult> getOptionOrderPreview(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * The combo preview shares the OptionPreviewResult response type with the single-option
     * preview above.
     */
    @POST("/api/trading/v1/webull/order/getPreComboOptionOrderDetail")
    Call<OptionPreviewResult> queryOptionComboOrderBPInfo(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Takes no parameters at all, so the request carries no account id and the answer applies to
     * every caller.
     */
    @GET("api/trading/v1/webull/crypto/getCryptoSuspendTime")
    Call<TradeTimeInfo> queryCryptoTradeSuspendTime();

    /**
     * Relative path and body only, with no account id in the query. Its Void result gives only the
     * HTTP status.
     */
    @POST("api/trading/v1/webull/ipo/info/checkAndSendProspectus")
    Call<Void> hasReadIPODocument(@Body RequestBody param);

    /**
     * Returns the IPO rule data for the account.
     */
    @GET("/api/trading/v1/talvidor/ipo/info/rule")
    Call<IpoRuleInfo> getTalvidorIpoRule(@Query("secAccountId") long secAccountId);

    /**
     * The boolean talvidorIPO is always sent as true or false alongside the optional tickerId.
     */
    @GET("/api/trading/v1/talvidor/ipo/user/info")
    Call<IpoStockInfo> getTickerIPOBuyingInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId, @Query("talvidorIPO") boolean talvidorIPO);

    /**
     * The argument named type is sent under the query key source; the body holds the IPO account
     * fields.
     */
    @POST("/api/trading/v1/talvidor/ipo/user/create")
    Call<Void> createIPOAccount(@Query("secAccountId") long secAccountId, @Query("source") String type, @Body RequestBody param);

    /**
     * The reply is decoded as a bare String rather than a bean, and modify below does the same.
     */
    @POST("/api/trading/v1/talvidor/ipo/order/place")
    Call<String> createIPOBuyingOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Void result: only the HTTP status tells the caller whether the reconfirmation was accepted.
     */
    @POST("/api/trading/v1/talvidor/ipo/order/reconfirm")
    Call<Void> reConfirmIPOOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Same body-in, String-out shape as placing an IPO order.
     */
    @POST("/api/trading/v1/talvidor/ipo/order/modify")
    Call<String> modifyIPOBuyingOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Returns a single IpoOrder by orderId; the list endpoint below returns many of the same type.
     */
    @GET("/api/trading/v1/talvidor/ipo/order/info")
    Call<IpoOrder> getIPOOrderDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    /**
     * Filters and paging for the IPO order list go in the String map.
     */
    @GET("/api/trading/v1/talvidor/ipo/order/list")
    Call<List<IpoOrder>> getIPOOrderList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * The order to cancel is named in the body, not in the query.
     */
    @POST("/api/trading/v1/talvidor/ipo/order/cancel")
    Call<Void> cancelIPOBuyingOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Returns a TickerProfitLossSummary, with all filters in the String map.
     */
    @GET("/api/trading/v1/talvidor/profitloss/account/trades")
    Call<TickerProfitLossSummary> getTickerTradeProfitlosList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Returns a bare list of BuySellRecord, unlike the order list endpoint below, which returns
     * the BuySellRecordList wrapper and takes an Object-valued map.
     */
    @GET("/api/trading/v1/webull/bbsProfitloss/ticker/trades")
    Call<List<BuySellRecord>> getTickerTradeRecordListForShare(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Map values are Objects and are sent through toString, so numbers and booleans become their
     * text forms.
     */
    @GET("/api/trading/v1/webull/bbsProfitloss/ticker/orderList")
    Call<BuySellRecordList> getTickerBuySellRecordList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, Object> param);

    /**
     * Returns a list of OrderFillRecord; all filters travel in the String map.
     */
    @GET("/api/trading/v1/talvidor/profitloss/ticker/trades")
    Call<List<OrderFillRecord>> getTickerTradeRecordList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Returns profit and loss per option symbol as a list of SymbolProfitLoss.
     */
    @GET("/api/trading/v1/talvidor/profitloss/ticker/options")
    Call<List<SymbolProfitLoss>> getTickerOptionProfiyList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Returns the ticker-level profit and loss summary, filtered through the String map.
     */
    @GET("/api/trading/v1/webull/profitloss/ticker/listTickerPL")
    Call<ProfitLossSummary> getAccountListTickerPL(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Relative path; returns the TransferRecord type from the crypto wallet package, a different
     * type from the TransferRecord2 returned by the funding transfer endpoints.
     */
    @POST("api/trading/v1/talvidor/crypto/wallet/coin/list")
    Call<List<TransferRecord>> getCryptoTransferRecord(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * POST with an empty body; the combo is named only by the comboId query value.
     */
    @POST("/api/trading/v1/webull/order/comboOrderCancel")
    Call<ComboRef> cancelCombinationOrder(@Query("secAccountId") long secAccountId, @Query("comboId") String id);

    /**
     * Unlike the combo cancel above, the option combo to cancel is described in the body.
     */
    @POST("/api/trading/v1/webull/order/comboOptionCancel")
    Call<ComboRef> cancelOptionCombinationOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Returns OrderCheckResult for a combo order held in the body.
     */
    @POST("/api/trading/v1/webull/order/comboOrderCheck")
    Call<OrderCheckResult> preCheckCombinationOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Computes buying power for a new combo from the body, while the modify variant below takes
     * only an orderId and sends an empty body.
     */
    @POST("/api/trading/v1/webull/asset/calcBpForComboPlace")
    Call<BuyingPowerInfo2> preCheckCombinationOrderEdit(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    @POST("/api/trading/v1/webull/asset/calcBpForComboModify")
    Call<BuyingPowerInfo2> preCheckCombinationOrderModify(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    /**
     * Takes a String account id, unlike the other combo endpoints here, which take a long.
     */
    @POST("/api/trading/v1/webull/order/comboOrderModify")
    Call<ComboRef> modifyCombinationOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * The response is decoded directly to a Boolean.
     */
    @GET("/api/trading/v1/webull/order/isinWhiteList")
    Call<Boolean> checkLegInWhiteList(@Query("secAccountId") long secAccountId);

    /**
     * Option combo check with a long account id, returning OrderCheckResult.
     */
    @POST("/api/trading/v1/webull/order/comboOptionCheck")
    Call<OrderCheckResult> preCheckOptionCombinationOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Returns a ComboOrderResult and takes a String account id, matching the single-option check
     * endpoints.
     */
    @POST("/api/trading/v1/webull/order/comboOptionCheckPlace")
    Call<ComboOrderResult> checkComboPlaceOptionOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Relative path with the OptionComboPlaceOrder monitor header; returns an OrderResult.
     */
    @Headers("monitor:OptionComboPlaceOrder")
    @POST("api/trading/v1/webull/order/comboOptionPlace")
    Call<OrderResult> placeOptionComboOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Check before a combo replace, shaped like the single-option replace check.
     */
    @POST("/api/trading/v1/webull/order/comboOptionCheckModify")
    Call<ComboOrderResult> checkComboReplaceOptionOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Relative path; the replacement combo is carried in the body.
     */
    @POST("api/trading/v1/webull/order/comboOptionReplace")
    Call<OrderResult> replaceOptionComboOrder(@Query("secAccountId") String secAccountId, @Body RequestBody param);

    /**
     * Declared as ArrayList, not List, so the converter must produce that concrete type.
     */
    @GET("/api/trading/v1/webull/order/comboDetail")
    Call<ArrayList<Order2>> getCombinationOrderDetails(@Query("secAccountId") long secAccountId, @Query("comboId") String id);

    /**
     * The fully qualified ComboOrder is needed because the imported ComboOrder is a different
     * class in another package.
     */
    @GET("/api/trading/v1/webull/order/comboOptionDetail")
    Call<ArrayList<com.talvidor.library.tradenetwork.bean.summary.ComboOrder>> getOptionCombinationOrderDetails(@Query("secAccountId") long secAccountId, @Query("comboId") String id);

    /**
     * Returns a single summary-package ComboOrder for one option order id.
     */
    @GET("/api/trading/v1/webull/order/optionDetail")
    Call<com.talvidor.library.tradenetwork.bean.summary.ComboOrder> getOptionOrderDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String id);

    /**
     * Create and update share RecurringSubmitResult; the plan settings go in the body.
     */
    @POST("/api/trading/v1/talvidor/recurring/plan/create")
    Call<RecurringSubmitResult> placeRecurringInvestOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Reuses the AccountBalance type from the order-entry balance endpoint and takes only the
     * account id.
     */
    @GET("/api/trading/v1/webull/asset/bpForBasketRecurring")
    Call<AccountBalance> getWefolioRecurringOrderInfo(@Query("secAccountId") long secAccountId);

    /**
     * Paged by lastDate with an int pageSize, which is always sent even when 0.
     */
    @GET("/api/trading/v1/talvidor/recurring/plan/detail")
    Call<RecurringDetailInfo> getRecurringOrderRecordDetails(@Query("secAccountId") long secAccountId, @Query("planId") String planId, @Query("lastDate") String lastDate, @Query("pageSize") int pageSize);

    /**
     * Filters for the recurring ticker list are sent through the String map.
     */
    @GET("/api/trading/v1/talvidor/recurring/ticker/list")
    Call<List<TickerBase>> getRecurringTickerList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> params);

    /**
     * lastCreateTime and pageSize are boxed, so passing null drops either one from the URL; with
     * both null only secAccountId is sent.
     */
    @GET("/api/trading/v1/talvidor/recurring/plan/list")
    Call<RecurringPlanSummary> getRecurringPlanList(@Query("secAccountId") long secAccountId, @Query("lastCreateTime") Long lastCreateTime, @Query("pageSize") Integer pageSize);

    /**
     * All four period and ticker values are Strings, and each is left out of the URL when null.
     */
    @GET("/api/trading/v1/talvidor/recurring/plan/date")
    Call<EarlyCloseInfo> getRecurringPlanDate(@Query("secAccountId") long secAccountId, @Query("periodUnit") String periodUnit, @Query("periodNumber") String periodNumber, @Query("tickerType") String tickerType);

    /**
     * Relative path; returns the StrategyMultiplier for a strategy id.
     */
    @GET("api/trading/v1/talvidor/recurring/strategy/detail")
    Call<StrategyMultiplier> getRecurringStrategyDetail(@Query("secAccountId") long secAccountId, @Query("strategyId") String strategyId);

    /**
     * Same body-in, RecurringSubmitResult-out shape as plan creation.
     */
    @POST("/api/trading/v1/talvidor/recurring/plan/update")
    Call<RecurringSubmitResult> modifyRecurringInvestOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Returns a BooleanResult; the plan to cancel is named in the body.
     */
    @POST("/api/trading/v1/talvidor/recurring/plan/cancel")
    Call<BooleanResult> cancelRecurringInvestmentOrder(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * pageSize and pageNo are boxed Integers, so either can be omitted with null, unlike the int
     * page sizes elsewhere.
     */
    @GET("/api/trading/v1/webull/funding/scheduledTransfer/listCashTransfer")
    Call<List<RecurringDepositItemInfo>> getListCashTransfert(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("pageSize") Integer pageSize, @Query("pageNo") Integer pageNo);

    /**
     * Returns an IdInfo from the IRA wire deposit record lookup.
     */
    @GET("/api/trading/v1/webull/funding/transfer/getWireIraIn")
    Call<IdInfo> queryIraWireDepositRecord(@Query("secAccountId") long secAccountId);

    /**
     * Object-valued map: values are sent through toString, and the ordering of HashMap entries in
     * the URL is not fixed.
     */
    @GET("/api/trading/v1/talvidor/funding/transfer/list")
    Call<List<TransferRecord2>> getTalvidorTransferList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, Object> param);

    /**
     * Returns one TransferRecord2 by id, the same type the list above returns.
     */
    @GET("/api/trading/v1/talvidor/funding/transfer/detail")
    Call<TransferRecord2> queryTransferDetail(@Query("secAccountId") long secAccountId, @Query("id") String id);

    /**
     * POST with an empty body; type is the only input besides the account, and the reply is
     * TransferTips.
     */
    @POST("/api/trading/v1/webull/funding/transfer/sendIraWireOutTemplateEmail")
    Call<TransferTips> submitIraWireWithdraw(@Query("secAccountId") long secAccountId, @Query("type") String type);

    /**
     * Relative path; returns a RecurringHint for the account.
     */
    @GET("api/trading/v1/webull/funding/queryUntradedUser")
    Call<RecurringHint> depositTradeGuide(@Query("secAccountId") long secAccountId);

    /**
     * The wire deposit details go in the body, and the reply is a DepositSubmitResponse.
     */
    @POST("/api/trading/v1/webull/funding/transfer/wireIn")
    Call<DepositSubmitResponse> submitIraWiredDeposit(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * The only QueryMap here declared as the Map interface, so any Map implementation is accepted.
     * contributionYear is sent separately before the map entries.
     */
    @GET("/api/trading/v1/webull/funding/transfer/yearContributionDetail")
    Call<ContributionSummary> queryYearContributionDetail(@Query("secAccountId") long secAccountId, @Query("contributionYear") String contributionYear, @QueryMap Map<String, String> param);

    /**
     * Returns the transfer overview for the account.
     */
    @GET("/api/trading/v1/talvidor/funding/transfer/summary")
    Call<TransferAccountOverview> queryTalvidorTransferSummary(@Query("secAccountId") long secAccountId);

    /**
     * Returns the operation messages for the account as an OperationMessages bean.
     */
    @GET("/api/trading/v1/webull/account/getLampMessage")
    Call<OperationMessages> queryOperationMessage(@Query("secAccountId") long secAccountId);

    /**
     * Takes only a String map, so the account and ticker must be supplied as entries.
     */
    @GET("/api/trading/v1/webull/order/optionCanTrade")
    Call<TickerStatusInfo> getOptionTradePermission(@QueryMap HashMap<String, String> params);

    /**
     * Relative path; the positions come back inside the generic ApiResponse2 wrapper.
     */
    @GET("api/trading/v1/webull/order/listPositionsForCloseAll")
    Call<ApiResponse2> listPositionsForCloseAll(@Query("secAccountId") long secAccountId);

    /**
     * Sends no secAccountId; the ACH relationship id is the only input.
     */
    @GET("/api/trading/v1/webull/funding/relationship/getCardBindStatus")
    Call<ApiResult> getCardBindStatus(@Query("achId") String achId);

    /**
     * Same ApiResult type as the bind status check, but with the account id added.
     */
    @GET("/api/trading/v1/webull/funding/relationship/getUnfreeze")
    Call<ApiResult> getUnfreeze(@Query("secAccountId") long secAccountId, @Query("achId") String achId);

    /**
     * Like the ACH unfreeze request, the reply is decoded as a bare String.
     */
    @POST("/api/trading/v1/talvidor/funding/relationship/paypal/unfreeze")
    Call<String> applyUnfreezePayPal(@Query("secAccountId") long accountId, @Body RequestBody param);

    /**
     * Config keys requested in the body come back as a String-to-String map.
     */
    @POST("/api/trading/v1/webull/config/getConfigs")
    Call<HashMap<String, String>> queryConfig(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Returns the enabled feature configurations as a list of BrokerABTestConfig, with the request
     * details in the body.
     */
    @POST("/api/trading/v1/webull/config/enabledFeatures")
    Call<List<BrokerABTestConfig>> queryABTestConfig(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * The body selects which agreements to describe, and the reply is a list of AgreementDetails.
     */
    @POST("/api/trading/v1/talvidor/agreement/detail")
    Call<List<AgreementDetails>> queryAgreementDetails(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * Relative path; lists all agreements for the account with no filters.
     */
    @GET("api/trading/v1/talvidor/agreement/all")
    Call<List<BizAgreement>> queryAgreementList(@Query("secAccountId") long secAccountId);

    /**
     * Relative path; returns the AgreementConfig for re-signing.
     */
    @GET("api/trading/v1/talvidor/agreement/info")
    Call<AgreementConfig> queryReSignHint(@Query("secAccountId") long secAccountId);

    /**
     * Relative path with a Void result, so only the HTTP status confirms the signature.
     */
    @POST("api/trading/v1/talvidor/agreement/sign")
    Call<Void> signAgreement(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * The permission arrives as a bare Boolean.
     */
    @GET("/api/trading/v1/webull/account/checkTaxBillPermission")
    Call<Boolean> checkTaxBillPermission(@Query("secAccountId") long secAccountId);

    @POST("/api/trading/v1/talvidor/order/export")
    Call<Void> downloadOrderHistory(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> params);

    /**
     * This endpoint and the tax variant below share StatementListInfo, with paging and date
     * filters in the String map.
     */
    @GET("/api/trading/v1/webull/bill/listHisStatement")
    Call<StatementListInfo> listHisStatement(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Tax statement list; same shape as the history list above.
     */
    @GET("/api/trading/v1/webull/bill/listHisTaxStatement")
    Call<StatementListInfo> listHisTaxStatement(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> param);

    /**
     * Takes type then date, while the status check below takes date then type. Both are Strings,
     * so the compiler will not catch arguments passed in the wrong order.
     */
    @GET("/api/trading/v1/webull/bill/getStatementUrlByType")
    Call<List<StatementFileInfo>> getStatementFileList(@Query("secAccountId") long secAccountId, @Query("type") String type, @Query("date") String date);

    /**
     * Argument order is date, then type, the reverse of the file list endpoint above.
     */
    @GET("/api/trading/v1/webull/bill/checkLatestStatement")
    Call<StatementInfo> checkStatementStatus(@Query("secAccountId") long secAccountId, @Query("date") String date, @Query("type") String type);

    /**
     * The parameter named date is sent under the query key type, so the value passed here ends up
     * as the statement type.
     */
    @GET("/api/trading/v1/webull/bill/getLatestStatement")
    Call<StatementInfo> queryLastStatementStatus(@Query("secAccountId") long secAccountId, @Query("type") String date);

    /**
     * The entered code goes in the body, and the verdict comes back as a BooleanResult.
     */
    @POST("/api/trading/v1/webull/funding/transfer/checkCaptcha")
    Call<BooleanResult> withdrawCheckVerifyCode(@Query("secAccountId") long secAccountId, @Body RequestBody param);

    /**
     * xPos is a boxed Integer, so a null omits it and only secAccountId is sent.
     */
    @GET("/api/trading/v1/webull/funding/transfer/sendCaptcha")
    Call<CaptchaBean> withdrawSendVerifyCode(@Query("secAccountId") long secAccountId, @Query("xPos") Integer xPos);

    /**
     * Returns a list of IraContributionSummary and takes only the account id.
     */
    @GET("/api/trading/v1/webull/funding/transfer/last2YearContributionInfo")
    Call<List<IraContributionSummary>> queryLast2YearContributionInfo(@Query("secAccountId") long secAccountId);
}
