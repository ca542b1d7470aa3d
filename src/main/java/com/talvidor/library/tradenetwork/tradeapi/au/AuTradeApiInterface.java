/*
 * Declares the Retrofit endpoints for the TRADEAPI_AU trading host: account lists and assets,
 * equity and option orders with their pre-checks and estimates, positions, statements, agreements,
 * option exercise and currency exchange. Each method only describes an HTTP request; Retrofit
 * generates the implementation. Callers such as AuTradeRequests build the JSON RequestBody and
 * enqueue the returned Call. Most calls are scoped by a secAccountId query parameter, which is a
 * primitive long and so is always sent. Paths with a leading slash replace any path in the base
 * URL, while the few without one resolve relative to it.
 */
package com.talvidor.library.tradenetwork.tradeapi.au;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.library.broker.common.abtest.BrokerABTestConfig;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.broker.wbau.statement.StatementList;
import com.talvidor.library.broker.wbau.statement.StatementResult2;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeOrderInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.tradenetwork.bean.AccountBalanceResponse;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo;
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.bean.position.OptionExerciseRecord;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.PositionBuyingPower;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Tags the interface with the TRADEAPI_AU api type, the same tag AuFileUploadApiInterface carries.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_AU)
public interface AuTradeApiInterface {

    /**
     * Each QueryMap entry becomes its own query parameter. Retrofit rejects a null key or value in
     * the map and fails the request rather than dropping the entry.
     */
    @GET("api/trading/v1/global/tradetab/display")
    Call<AccountListResponse<AccountInfo>> getSecAccountList(@QueryMap HashMap<String, String> params);

    // 查询标的交易权限列表
    @GET("api/trading/v1/global/ticker/permission")
    Call<TickerPermission> getTickerBrokerTradeEnableList(@QueryMap HashMap<String, String> data);

    // Place Stock Order
    @POST("/api/trading/v1/order/equity/place")
    Call<OrderResult> placeStockOrder(@Query("secAccountId") long paramsSecAccountId, @Body RequestBody body);

    // Modify Stock Order
    @POST("/api/trading/v1/order/equity/modify")
    Call<OrderResult> modifyStockOrder(@Query("secAccountId") long paramsSecAccountId, @Query("orderId") String orderId, @Body RequestBody body);

    // Cancel Order
    @POST("/api/trading/v1/order/equity/cancel")
    Call<BooleanResult> cancelStockOrder(@Query("secAccountId") long secAccountId, @Body RequestBody body);

    // talvidor Check Modify order
    @POST("/api/trading/v1/order/equity/modify/check")
    Call<OrderCheckResult> talvidorCheckModifyOrder(
            @Query("secAccountId") long secAccountId,
            @Body RequestBody body);

    // talvidor Check Place order
    @POST("/api/trading/v1/order/equity/place/check")
    Call<OrderCheckResult> talvidorCheckPlaceOrder(
            @Query("secAccountId") long secAccountId,
            @Body RequestBody body);

    // 美股分数股开关配置
    @GET("/api/trading/v1/global/fraction_strategy")
    Call<UsFractionalConfig> queryUsFractionalConfig(@Query("secAccountId") long secAccountId);

    // 查询账户详情
    @GET("api/trading/v1/global/account/together/info_v1")
    Call<AccountDetail> getTalvidorHkAccountDetails(
            @Query("secAccountId") long secAccountId,
            @Query("currency") String currency // 账户币种
    );

    // 查询资金明细
    @POST("/api/trading/v1/global/sg/cash_activity/list")
    Call<CapitalDetails> getCapitalDetails(
            @Query("secAccountId") long secAccountId,
            @Body RequestBody body
    );

    // 查询账户资产
    @GET("/api/trading/v1/assets/summary")
    Call<WbAssetsSummaryInfo> getAccountCapitalSummary(
            @Query("secAccountId") long secAccountId,
            @Query("currency") String currency // 账户币种
    );

    /**
     * Takes no account id or any other parameter. The path has no leading slash, so it resolves
     * beneath the base URL's path.
     */
    @GET("api/trading/v1/global/home")
    Call<AccountBalanceResponse> getAccountHomeListV2();

    // 账户回报接口
    @GET("api/trading/v1/profitloss/account/capital")
    Call<HomeAssetCardInfo> getAppHomeAssetCardInfo(@Query("secAccountId") long secAccountId);

    // 账户净资产走势
    @GET("/api/trading/v1/profitloss/account/netLiquidationTrend")
    Call<List<AccountDailyProfit>> queryAccountNetAssetChartData(
            @Query("secAccountId") long secAccountId,
            @QueryMap HashMap<String, String> filter
    );

    // 查询标的挂单和持仓
    @GET("api/trading/v1/order/open_order_position")
    Call<PositionSummary> getTickerOpenOrdersAndPositions(@QueryMap HashMap<String, Object> data);

    // ticker交易卡片
    @GET("/api/trading/v1/position/detail")
    Call<Position> getTickerPositionDetails(
            @Query("secAccountId") long accountId,
            @Query("positionId") String positionId,
            @Query("tickerId") String tickerId,
            @QueryMap HashMap<String, String> filter
    );

    /**
     * Paging for the filled orders is sent in the POST body, and the reply is parsed as a plain
     * list of Order2.
     */
    @POST("/api/trading/v1/order/filled_orders")
    Call<List<Order2>> getTickerTransactionRecordNextPage(@Query("secAccountId") long accountId,
                                                          @Body RequestBody body);

    /**
     * Only the account and ticker are sent; the reply is parsed into an AccountBalance.
     */
    @GET("/api/trading/v1/assets/bp_position")
    Call<AccountBalance> getPlaceOrderInfo(@Query("secAccountId") long accountId,
                                           @Query("tickerId") String tickerId
    );

    /**
     * The record filter is sent as query parameters through the map, and the reply is parsed as
     * StatementResult2.
     */
    @GET("/api/trading/v1/global/sg/statement/query_statement_file_v2")
    Call<StatementResult2> queryStatementFiletList(
            @Query("secAccountId") long accountId,
            @QueryMap HashMap<String, Object> filter);

    /**
     * Statement paging and filters go in the JSON body rather than the query string.
     */
    @POST("/api/trading/v1/global/sg/statement/list_statement_v2")
    Call<StatementList> queryStatementList(
            @Query("secAccountId") long accountId,
            @Body RequestBody body);

    /**
     * Looks up the leg-in strategies for one position by its positionId.
     */
    @GET("/api/trading/v1/order/option/legin/strategy")
    Call<List<LegInStrategyBean>> getOptionLegInStrategy(
            @Query("secAccountId") long accountId,
            @Query("positionId") String positionId
    );

    /**
     * Posts the draft option order and parses the estimate into an OptionPreviewResult.
     */
    @POST("/api/trading/v1/order/option/estimate")
    Call<OptionPreviewResult> getOptionOrderPreview(
            @Query("secAccountId") long accountId,
            @Body RequestBody body
    );

    // 检查期权订单
    @POST("/api/trading/v1/order/option/place/check")
    Call<OrderCheckResult> preCheckOptionOrder(
            @Query("secAccountId") long accountId,
            @Body RequestBody body
    );

    // 检查期权改单
    @POST("/api/trading/v1/order/option/modify/check")
    Call<OrderCheckResult> preCheckModifyOptionOrder(
            @Query("secAccountId") long accountId,
            @Body RequestBody body
    );

    /**
     * Posts the option order body; the reply is the same OrderResult type the equity place call
     * returns.
     */
    @POST("/api/trading/v1/order/option/place")
    Call<OrderResult> placeOptionOrder(@Query("secAccountId") long accountId,
                                       @Body RequestBody body);

    /**
     * Posts the ticker in the body and parses the reply as DayTradeLimitInfo.
     */
    @POST("/api/trading/v1/order/option/step")
    Call<DayTradeLimitInfo> getOptionPlaceOrderInfo(
            @Query("secAccountId") long accountId,
            @Body RequestBody body
    );

    /**
     * Unlike the equity modify, the order id is not a query parameter here, so it has to travel in
     * the body.
     */
    @POST("/api/trading/v1/order/option/modify")
    Call<OrderResult> replaceOptionOrder(
            @Query("secAccountId") long accountId,
            @Body RequestBody body
    );

    /**
     * Void means only the status matters, and any response body is discarded.
     */
    @POST("/api/trading/v1/order/option/cancel")
    Call<Void> cancelOptionOrder(@Query("secAccountId") long accountId,
                                          @Body RequestBody body);

    /**
     * Returns the summary-package ComboOrder written out in full, not the imported trade-model
     * ComboOrder that getOrderListV3 returns.
     */
    @GET("/api/trading/v1/order/option/detail")
    Call<com.talvidor.library.tradenetwork.bean.summary.ComboOrder> getOptionOrderDetails(
            @Query("secAccountId") long accountId,
            @Query("orderId") String orderId);

    /**
     * Looks up one multi-leg position by its mlegId query parameter.
     */
    @GET("/api/trading/v1/mleg/detail")
    Call<OptionPositionDetail> getLegMultiPositionDetail(@Query("secAccountId") long accountId, @Query("mlegId") String mlegId);

    /**
     * Filters and paging go in the body, and the result is a list of trade-model ComboOrder.
     */
    @POST("/api/trading/v1/order/list")
    Call<List<ComboOrder>> getOrderListV3(@Query("secAccountId") long paramsSecAccountId, @Body RequestBody body);

    /**
     * The positionId argument is sent under the query name mlegId, together with the leg's
     * tickerId.
     */
    @GET("/api/trading/v1/position/equity/detail")
    Call<Position> getStockLegPositionDetail(
                @Query("secAccountId") long secAccountId,
                @Query("mlegId") String positionId,
                @Query("tickerId") String tickerId
    );

    /**
     * Uses the same path as getTickerPositionDetails, but with only positionId, and the reply is
     * parsed as OptionPositionDetail.
     */
    @GET("/api/trading/v1/position/detail")
    Call<OptionPositionDetail> getOptionPositionDetails(
            @Query("secAccountId") long secAccountId,
            @Query("positionId") String positionId);

    /**
     * Like the stock-leg call, the positionId argument is sent as mlegId.
     */
    @GET("/api/trading/v1/position/option/detail")
    Call<OptionPositionDetail> getOptionLegPositionDetail(
            @Query("secAccountId") long secAccountId,
            @Query("mlegId") String positionId,
            @Query("tickerId") String tickerId);

    /**
     * Fetches one order's record by its orderId query parameter.
     */
    @GET("/api/trading/v1/order/detail")
    Call<Order2> getOrderRecordDetails(
            @Query("secAccountId") long secAccountId,
            @Query("orderId") String orderId
    );

    /**
     * Parsed as a list of BrokerABTestConfig entries for the account.
     */
    @GET("/api/trading/v1/global/in_white_list")
    Call<List<BrokerABTestConfig>> getTradeWhiteList(@Query("secAccountId") long accountId);

    /**
     * The includeAll argument is sent as the query parameter loadAll.
     */
    @GET("/api/trading/v1/global/agreement/all")
    Call<List<BizAgreement>> queryAgreementList(@Query("secAccountId") long accountId, @Query("loadAll") boolean includeAll);

    /**
     * Posts the signing body; only success or error comes back.
     */
    @POST("/api/trading/v1/global/agreement/sign")
    Call<Void> signAgreement(@Query("secAccountId") long accountId, @Body RequestBody body);

    @GET("/api/trading/v1/global/agreement/info")
    Call<AgreementConfig> queryReSignHint(@Query("secAccountId") long accountId);

    /**
     * Map values are turned into strings for the query, so AuTradeRequests joins the id list into
     * one string before it puts it in the map.
     */
    @GET("/api/trading/v1/global/agreement/detail")
    Call<List<AgreementDetails>> queryAgreementDetails(@Query("secAccountId") long accountId,
                                                       @QueryMap HashMap<String, Object> params);

    /**
     * The search terms go in the POST body; the path has no leading slash.
     */
    @POST("api/trading/v1/global/ticker/search")
    Call<TickerSearchResponse> tradeSearchTickerV2(@Query("secAccountId") long secAccountId, @Body RequestBody body);

    /**
     * Uses the same body shape as cancelExercise. AuTradeRequests chooses between the two by the
     * exercise quantity.
     */
    @POST("/api/trading/v1/order/option/exercise/save")
    Call<ExerciseResult> optionExerciseSubmit(@Query("secAccountId") long accountId, @Body RequestBody body);

    @POST("/api/trading/v1/order/option/exercise/cancel")
    Call<ExerciseResult> cancelExercise(@Query("secAccountId") long accountId, @Body RequestBody body);

    /**
     * Returns an OrderCheckResult, the same type the order pre-checks return.
     */
    @POST("/api/trading/v1/order/option/exercise/check")
    Call<OrderCheckResult> optionExerciseCheck(@Query("secAccountId") long accountId, @Body RequestBody body);

    /**
     * Returns the exercise summaries; the detail call below posts to a sibling path for the
     * individual records.
     */
    @POST("/api/trading/v1/order/option/exercise_result_list")
    Call<List<OptionExecutionSummary>> getExerciseList(
            @Query("secAccountId") long accountId,
            @Body RequestBody body
    );

    @POST("/api/trading/v1/order/option/exercise_result_detail")
    Call<List<OptionExecutionDetail>> getExerciseDetail(
            @Query("secAccountId") long accountId,
            @Body RequestBody body
    );

    /**
     * Lists exercise records as OptionExerciseRecord entries, built from the filters in the body.
     */
    @POST("/api/trading/v1/order/option/exercise/list")
    Call<List<OptionExerciseRecord>> optionExerciseList(@Query("secAccountId") long accountId, @Body RequestBody body);

    /**
     * Shares its path with optionExerciseQuantityEstimate. This one parses the reply as
     * PositionBuyingPower, and the other reads it as a raw string map.
     */
    @POST("/api/trading/v1/order/option/exercise/estimate")
    Call<PositionBuyingPower> getExerciseOptionInfo(
            @Query("secAccountId") long secAccountId,
            @Body RequestBody body
    );

    @POST("/api/trading/v1/order/option/exercise/estimate")
    Call<HashMap<String , String>> optionExerciseQuantityEstimate(@Query("secAccountId") long accountId, @Body RequestBody body);

    /**
     * Only the account id is sent; the reply is parsed as MarginRiskInfo.
     */
    @GET("/api/trading/v1/assets/risk/detail")
    Call<MarginRiskInfo> getTalvidorSGRiskDetails(
            @Query("secAccountId") long secAccountId
    );

    /**
     * Posts the exchange request in the body; the path has no leading slash.
     */
    @POST("api/trading/v1/currencyex/exchange")
    Call<ExchangeOrderInfo> callCurrencyExchange(@Query("secAccountId") long secAccountId,
                                                 @Body RequestBody body
    );

    /**
     * Returns the rate list for the account as ExchangeRate2 entries.
     */
    @GET("api/trading/v1/currencyex/rates")
    Call<List<ExchangeRate2>> getExchangeRateHome(@Query("secAccountId") long secAccountId);

    @POST("/api/trading/v1/global/application/switch_mode")
    Call<Void> clearOpenAccountData(@Query("secAccountId") long accountId);

    /**
     * Posts an equity order body and returns an OrderPreviewResult; AuTradeRequests uses it for
     * the maximum quantity.
     */
    @POST("api/trading/v1/order/equity/estimate")
    Call<OrderPreviewResult> calculWBAUMaxOrderQuantity(
            @Query("secAccountId") long secAccountId,
            @Body RequestBody body);

}
