/*
 * Declares the Retrofit endpoints for the SG trade API: currency exchange, cash activity, risk,
 * fund orders and fund profit and loss, statements, agreements, account lists, and ticker
 * permission and search. It also covers the full stock and option order cycle: estimate, check,
 * place, modify, cancel and detail. Most calls take secAccountId as a URL query, and writes
 * usually send a caller-built RequestBody as the raw body. Each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. A path without a leading slash
 * resolves against the base URL's path, while a path with one resolves against the host root.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.library.broker.common.abtest.BrokerABTestConfig;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeOrderInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.broker.wbsg.statement.StatementFileList;
import com.talvidor.library.broker.wbsg.statement.StatementList;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.position.PositionBuyingPower;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.bean.position.OptionExerciseRecord;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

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

import okhttp3.RequestBody;

/**
 * HostTarget sends every call here to the TRADEAPI_SG host. Order flows come in pairs, such as
 * place/check before place and modify/check before modify. The interface does not enforce that
 * order, so callers choose when to run each check. The monitor header on the option combo place
 * call is added only to that request.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_SG)
public interface SGTradeApiInterface {

    /**
     * 货币兑换 兑换汇率
     */
    @GET("api/trading/v1/currencyex/rates")
    Call<List<ExchangeRate2>> getExchangeRateHome(@Query("secAccountId") long secAccountId);

    /**
     * 货币兑换 兑换下单
     */
    @POST("api/trading/v1/currencyex/exchange")
    Call<ExchangeOrderInfo> callCurrencyExchange(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 资金流水 查询
     */
    @POST("/api/trading/v1/global/sg/cash_activity/list")
    Call<CapitalDetails> getCapitalDetails(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 风险详情查询
     */
    @GET("/api/trading/v1/assets/risk/detail")
    Call<MarginRiskInfo> getTalvidorSGRiskDetails(@Query("secAccountId") long secAccountId, @Query("currency") String currency);
    /**
     * 基金订单详情
     */
    @GET("/api/trading/v1/wm/order/fund/detail")
    Call<FundOrderInfo> getFundOrderDetail(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    /**
     * 行权 行权详情
     */
    @POST("/api/trading/v1/order/option/exercise_result_detail")
    Call<List<OptionExecutionDetail>> getExerciseDetail(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 基金盈亏趋势
     */
    @GET("/api/trading/v1/profitloss/funds/graph")
    Call<List<FundPLTrendInfo>> getFundPLTrend(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * 期权订单 单腿持仓详情
     */
    @GET("/api/trading/v1/position/option/detail")
    Call<OptionPositionDetail> getOptionLegPositionDetail(@Query("secAccountId") long secAccountId, @Query("mlegId") String mlegId, @Query("tickerId") String tickerId);
    /**
     * 期权持仓 leg in 策略查询
     */
    @GET("/api/trading/v1/order/option/legin/strategy")
    Call<List<LegInStrategyBean>> getOptionLegInStrategy(@Query("secAccountId") long secAccountId, @Query("positionId") String positionId);

    /**
     * 基金分期盈亏列表
     */
    @GET("/api/trading/v1/profitloss/funds/list")
    Call<List<PeriodStatisticsInfo>> queryProfitLossPeriodList(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId, @Query("periodType") String periodType, @Query("startDate") String startDate, @Query("endDate") String endDate);
    /**
     * 基金持仓盈亏详情
     */
    @GET("/api/trading/v1/profitloss/funds/position")
    Call<FundPositionDetailInfo> queryFundPositionDetails(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);


    /**
     * 账户净资产走势
     */
    @GET("/api/trading/v1/profitloss/account/netLiquidationTrend")
    Call<List<AccountDailyProfit>> queryAccountNetAssetChartData(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> hashMap);

    /**
     * 挂单和持仓查询
     */
    @GET("api/trading/v1/order/open_order_position")
    Call<PositionSummary> getTickerOpenOrdersAndPositions(@QueryMap HashMap<String, Object> hashMap);

    /**
     * 对账单列表查询
     */
    @POST("/api/trading/v1/global/sg/statement/list_statement_v2")
    Call<StatementList> queryStatementList(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 对账单文件查询
     */
    @GET("/api/trading/v1/global/sg/statement/query_statement_file_v2")
    Call<StatementFileList> queryStatementFiletList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, Object> hashMap);

    /**
     * 查询账户详情
     */
    @GET("/api/trading/v1/global/sg/account/together/info_v1")
    Call<AccountDetail> getTalvidorHkAccountDetails(@Query("secAccountId") long secAccountId, @Query("currency") String currency);

    /**
     * 查询账户是否需要签署协议
     */
    @GET("/api/trading/v1/global/sg/agreement/info")
    Call<AgreementConfig>  queryReSignHint(@Query("secAccountId") long secAccountId);

    /**
     * 查询需要签署的协议信息
     * /api/trading/v1/global/sg/agreement/all
     */
    @GET("/api/trading/v1/global/sg/agreement/all")
    Call<List<BizAgreement>> queryAgreementList(@Query("secAccountId") long secAccountId,
                                                @Query("loadAll") boolean loadAll);

    /**
     * 签署协议
     * /api/trading/v1/global/sg/agreement/sign
     */
    @POST("/api/trading/v1/global/sg/agreement/sign")
    Call<Void> signAgreement(@Query("secAccountId") long secAccountId, @Body RequestBody body);

    /**
     * 资账户协议详情查询
     */
    @GET("/api/trading/v1/global/sg/agreement/detail")
    Call<List<AgreementDetails>> queryAgreementDetails(@Query("secAccountId") long secAccountId,
                                                       @QueryMap HashMap<String, Object> hashMap);


    /**
     * 基金持仓详情
     */
    @GET("/api/trading/v1/assets/fund/positionDetail")
    Call<FundPositionDetailInfo> queryFundStPositionDetails(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);
    /**
     * 基金历史订单列表
     */
    @GET("/api/trading/v1/wm/order/fund/history_list")
    Call<List<FundOrderInfo>> queryOrderList(@Query("secAccountId") long secAccountId, @Query("lastOrderId") String lastOrderId, @Query("pageSize") int pageSize);
    /**
     * 查询基金订单
     */
    @GET("/api/trading/v1/wm/order/fund/position_orders")
    Call<List<FundOrderInfo>> queryOrderRecordList(@Query("secAccountId") long secAccountId, @Query("tickerId") long tickerId, @Query("lastOrderId") String lastOrderId, @Query("pageSize") int pageSize);


    /**
     * 碎股交易配置
     */
    @GET("/api/trading/v1/global/fraction_strategy")
    Call<UsFractionalConfig> queryUsFractionalConfig(@Query("secAccountId") long secAccountId);

    /**
     * 取消基金订单
     */
    @POST("/api/trading/v1/wm/order/fund/cancel")
    Call<BooleanResult> cancelFundOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 获取订单列表
     */
    @POST("/api/trading/v1/order/list")
    Call<List<ComboOrder>> getOrderListV3(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);


    /**
     * 交易账户列表
     */
    @GET("/api/trading/v1/global/tradetab/display")
    Call<AccountListResponse> getSecAccountList(@QueryMap HashMap<String, String> hashMap);

    /**
     * 获取可交易的股票列表
     */
    @GET("/api/trading/v1/global/ticker/permission")
    Call<TickerPermission> getTickerBrokerTradeEnableList(@QueryMap HashMap<String, String> hashMap);

    /**
     * 账户资产汇总
     */
    @GET("/api/trading/v1/assets/summary")
    Call<WbAssetsSummaryInfo> getAccountCapitalSummary(@Query("secAccountId") long secAccountId, @Query("currency") String currency);

/**
 * 搜索股票信息
 */
    @POST("/api/trading/v1/global/ticker/search")
    Call<TickerSearchResponse> tradeSearchTickerV2(@Query("secAccountId") long secAccountId, @Body RequestBody body);

    /**
     * 开户模式切换，清除开户数据
     * /api/trading/v1/global/sg/application/switch_mode
     */
    @POST("/api/trading/v1/global/sg/application/switch_mode")
    Call<Void> clearOpenAccountData(@Query("secAccountId") long secAccountId);

    /**
     * 交易白名单查询
     * /api/trading/v1/global/in_white_list
     */
    @GET("/api/trading/v1/global/in_white_list")
    Call<List<BrokerABTestConfig>> getTradeWhiteList(@Query("secAccountId") long secAccountId);

    /**
     * 新首页资产卡片信息查询
     * api/trading/v1/profitloss/account/capital
     */
    @GET("api/trading/v1/profitloss/account/capital")
    Call<HomeAssetCardInfo> getAppHomeAssetCardInfo(@Query("secAccountId") long secAccountId);

    /**
     * 获取股票持仓详情
     * /api/trading/v1/position/detail
     */
    @GET("/api/trading/v1/position/detail")
    Call<Position> getTickerPositionDetails(@Query("secAccountId") long secAccountId, @Query("positionId") String positionId, @Query("tickerId") String tickerId, @QueryMap HashMap<String, String> hashMap);

    /**
     * 询价计算股票最大可交易数量（wbsg）
     * api/trading/v1/order/equity/estimate
     */
    @POST("api/trading/v1/order/equity/estimate")
    Call<OrderPreviewResult> calculWBSGMaxOrderQuantity(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 获取股票下单信息
     * api/trading/v1/assets/bp_position
     */
    @GET("/api/trading/v1/assets/bp_position")
    Call<AccountBalance> getPlaceOrderInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);

    /**
     * wb股票下单风控检查
     * /api/trading/v1/order/equity/place/check
     */
    @POST("/api/trading/v1/order/equity/place/check")
    Call<OrderCheckResult> talvidorCheckPlaceOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * wb股票正常单下单
     * /api/trading/v1/order/equity/place
     */
    @POST("/api/trading/v1/order/equity/place")
    Call<OrderResult> placeStockOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * talvidor 股票订单改单
     * /api/trading/v1/order/equity/modify
     */
    @POST("/api/trading/v1/order/equity/modify")
    Call<OrderResult> modifyStockOrder(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId, @Body RequestBody requestBody);

    /**
     * talvidor 股票改单风控
     * /api/trading/v1/order/equity/modify/check
     */
    @POST("/api/trading/v1/order/equity/modify/check")
    Call<OrderCheckResult> talvidorCheckModifyOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * wb取消股票订单
     * /api/trading/v1/order/equity/cancel
     */
    @POST("/api/trading/v1/order/equity/cancel")
    Call<BooleanResult> cancelStockOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 取消股票组合单
     * /api/trading/v1/combo/order/equity/cancel
     */
    @POST("/api/trading/v1/combo/order/equity/cancel")
    Call<ComboRef> cancelCombinationOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 多腿订单持仓详情
     * api/trading/v1/position/equity/detail
     */
    @GET("/api/trading/v1/position/equity/detail")
    Call<Position> getStockLegPositionDetail(@Query("secAccountId") long secAccountId, @Query("mlegId") String mlegId, @Query("tickerId") String tickerId);

    /**
     * 计算期权组合订单的最大交易数量
     *  api/trading/v1/combo/order/option/estimate
     */
    @POST("/api/trading/v1/combo/order/option/estimate")
    Call<OptionPreviewResult> getOptioComboOrderPreview(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 计算期权单腿订单的最大交易数量
     * /api/trading/v1/order/option/estimate
     */
    @POST("/api/trading/v1/order/option/estimate")
    Call<OptionPreviewResult> getOptionOrderPreview(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 获取期权下单信息
     * api/trading/v1/order/option/step
     */
    @POST("/api/trading/v1/order/option/step")
    Call<DayTradeLimitInfo> getOptionPlaceOrderInfo(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权下组合单单风控检查
     * api/trading/v1/combo/order/option/place/check
     */
    @POST("/api/trading/v1/combo/order/option/place/check")
    Call<OrderCheckResult> preCheckOptionCombinationOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权单腿下单风控
     * api/trading/v1/order/option/place/check
     */
    @POST("/api/trading/v1/order/option/place/check")
    Call<OrderCheckResult> preCheckOptionOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权组合单下单接口
     * api/trading/v1/combo/order/option/place
     */
    @Headers("monitor:OptionComboPlaceOrder")
    @POST("/api/trading/v1/combo/order/option/place")
    Call<OrderResult> placeOptionComboOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权单腿订单
     * api/trading/v1/order/option/place
     */
    @POST("/api/trading/v1/order/option/place")
    Call<OrderResult> placeOptionOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权组合单改单风控预检查
     * api/trading/v1/combo/order/option/modify/check
     */
    @POST("/api/trading/v1/combo/order/option/modify/check")
    Call<OrderCheckResult> preCheckModifyOptionCombinationOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权单腿订单改单风控预检查
     * api/trading/v1/order/option/modify/check
     */
    @POST("/api/trading/v1/order/option/modify/check")
    Call<OrderCheckResult> preCheckModifyOptionOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权组合单改单接口
     * api/trading/v1/combo/order/option/modify
     */
    @POST("/api/trading/v1/combo/order/option/modify")
    Call<OrderResult> replaceOptionComboOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 期权单腿订单改单接口
     * api/trading/v1/order/option/modify
     */
    @POST("/api/trading/v1/order/option/modify")
    Call<OrderResult> replaceOptionOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 取消期权组合单
     * /api/trading/v1/combo/order/option/cancel
     */
    @POST("/api/trading/v1/combo/order/option/cancel")
    Call<ComboRef> cancelOptionCombinationOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 取消期权单腿订单（普通单）
     * /api/trading/v1/order/option/cancel
     */
    @POST("/api/trading/v1/order/option/cancel")
    Call<Void> cancelOptionOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * Runs the pre-submit check for an option exercise and returns the same OrderCheckResult type
     * as the order place and modify checks. It hits a different path from optionExerciseSubmit, so
     * a successful check does not by itself exercise anything.
     */
    @POST("/api/trading/v1/order/option/exercise/check")
    Call<OrderCheckResult> optionExerciseCheck(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * Submits the exercise request that the caller has built into the body. The ExerciseResult it
     * returns is the same type that cancelExercise returns, so callers can handle submit and
     * cancel responses through one code path.
     */
    @POST("/api/trading/v1/order/option/exercise/save")
    Call<ExerciseResult> optionExerciseSubmit(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * Cancels a pending exercise. The body has to identify that exercise, and how it does so is up
     * to the caller's RequestBody, since this interface builds no payload itself.
     */
    @POST("/api/trading/v1/order/option/exercise/cancel")
    Call<ExerciseResult> cancelExercise(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * Estimates the exercisable quantity. The response is parsed into a plain string-to-string
     * map, so callers look values up by key and a missing key reads as null. getExerciseOptionInfo
     * at the end posts to this same path but parses the response as PositionBuyingPower instead.
     */
    @POST("/api/trading/v1/order/option/exercise/estimate")
    Call<HashMap<String, String>> optionExerciseQuantityEstimate(@Query("secAccountId") long secAccountId, @Body RequestBody body);

    /**
     * Lists exercise results as OptionExecutionSummary entries from exercise_result_list. The
     * per-item breakdown comes from getExerciseDetail, which uses exercise_result_detail and
     * returns OptionExecutionDetail items. Callers use these two together for a
     * summary-then-detail view.
     */
    @POST("/api/trading/v1/order/option/exercise_result_list")
    Call<List<OptionExecutionSummary>> getExerciseList(@Query("secAccountId") long secAccountId, @Body RequestBody body);


    /**
     * Lists exercise records from exercise/list as OptionExerciseRecord. This is a separate path
     * and type from getExerciseList, so the two lists are not interchangeable and need separate
     * parsing.
     */
    @POST("/api/trading/v1/order/option/exercise/list")
    Call<List<OptionExerciseRecord>> optionExerciseList(@Query("secAccountId") long secAccountId, @Body RequestBody body);

    /**
     * Fetches a stock combo by comboId and returns its member orders as an ArrayList of Order2,
     * one per leg. Option combos use getOptionCombinationOrderDetails, which has a different path
     * and element type.
     */
    @GET("/api/trading/v1/combo/order/equity/detail")
    Call<ArrayList<Order2>> getCombinationOrderDetails(@Query("secAccountId") long secAccountId, @Query("comboId") String comboId);

    /**
     * Fetches multi-leg position detail keyed only by mlegId. getOptionLegPositionDetail instead
     * uses position/option/detail and also needs tickerId, to narrow the result to one leg of the
     * same mleg.
     */
    @GET("/api/trading/v1/mleg/detail")
    Call<OptionPositionDetail> getLegMultiPositionDetail(@Query("secAccountId") long secAccountId, @Query("mlegId") String mlegId);

    /**
     * Uses the same /position/detail path as getTickerPositionDetails but sends only positionId,
     * with no tickerId or extra map. Retrofit parses the response into OptionPositionDetail here
     * and into Position there, so the declared return type alone decides which fields are read.
     */
    @GET("/api/trading/v1/position/detail")
    Call<OptionPositionDetail> getOptionPositionDetails(@Query("secAccountId") long secAccountId, @Query("positionId") String positionId);

    /**
     * The element type is written fully qualified because the simple name ComboOrder is already
     * imported from the common trade model for getOrderListV3. This summary-bean ComboOrder is a
     * different class, and an option combo returns a list of them.
     */
    @GET("/api/trading/v1/combo/order/option/detail")
    Call<ArrayList<com.talvidor.library.tradenetwork.bean.summary.ComboOrder>> getOptionCombinationOrderDetails(@Query("secAccountId") long secAccountId, @Query("comboId") String comboId);

    /**
     * Returns a single option order as one summary-bean ComboOrder rather than a list, even though
     * the type name says combo. The query key is orderId, not comboId.
     */
    @GET("/api/trading/v1/order/option/detail")
    Call<com.talvidor.library.tradenetwork.bean.summary.ComboOrder> getOptionOrderDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    /**
     * Returns one order by orderId as Order2, the same element type that the stock combo detail
     * and filled-order calls return.
     */
    @GET("/api/trading/v1/order/detail")
    Call<Order2> getOrderRecordDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    /**
     * Posts to filled_orders and returns the matched fills as Order2. Any filters or paging cursor
     * have to be encoded in the caller's RequestBody, because only secAccountId travels in the
     * URL.
     */
    @POST("/api/trading/v1/order/filled_orders")
    Call<List<Order2>> getTickerTransactionRecordNextPage(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);
    /**
     * Shares the exercise/estimate path with optionExerciseQuantityEstimate but parses the same
     * kind of response into a PositionBuyingPower bean. Fields that bean does not declare are
     * dropped, while the map-based variant keeps every key as a string.
     */
    @POST("/api/trading/v1/order/option/exercise/estimate")
    Call<PositionBuyingPower> getExerciseOptionInfo(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);


}
