/*
 * Declares the Retrofit endpoints of a trading backend: positions, stock, IPO, fund, option and
 * combo orders, option exercise, assets, exchange rates, agreements and account settings. Retrofit
 * generates the implementation at runtime. Each method returns an unexecuted Call that the caller
 * enqueues or executes, as TradeOrderRequests does. Most endpoints take secAccountId as a query
 * parameter, and most writes carry a ready-made JSON RequestBody. Separate check endpoints that
 * return OrderCheckResult sit beside many place and modify endpoints.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.library.broker.common.abtest.BrokerABTestConfig;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.manager.HKOrderTypeRules;
import com.talvidor.library.broker.wbhk.model.ExchangeOrderInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.broker.wbhk.model.HkWhiteListResp;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.UserKycInfo;
import com.talvidor.library.tradenetwork.bean.home.HkAccountCapitalSummary;
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.PositionBuyingPower;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * HostTarget tags this interface with the TRADEAPI_HK host type. In Retrofit, a path with a
 * leading slash replaces the base URL's path, while a path without one is appended to it. Both
 * forms appear below, so paths such as "order/filledOrders" and "/order/filledOrders" reach the
 * same URL only when the base URL has no path of its own.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_HK)
public interface WbHkTradeApiInterface {

    // 查询港股持仓
    @GET("api/trading/v1/cloudbull/account/orderAndPositions")
    retrofit2.Call<PositionSummary> getTickerOpenOrdersAndPositions(@QueryMap HashMap<String, Object> params);

    // 获取单个持仓详情
    @GET("api/trading/v1/cloudbull/position/detail")
    retrofit2.Call<Position> getTickerPositionDetails(@Query("secAccountId") long secAccountId, @Query("id") String positionId, @Query("tickerId") String tickerId, @Query("pageSize") String pageSize);

    // 获取交易需要的股票，购买力, 未完成订单文本等数据
    @GET("api/trading/v1/cloudbull/account/bpAndPositions")
    retrofit2.Call<AccountBalance> getPlaceOrderInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);
        
    // 获取订单详情
    @GET("api/trading/v1/cloudbull/order/detail")
    retrofit2.Call<Order2> getOrderRecordDetails(@Query("secAccountId") long secAccountId, @Query("id") String id, @QueryMap HashMap<String, String> params);
    
    // 委托订单列表
    @GET("api/trading/v1/cloudbull/order/list")
    retrofit2.Call<List<ComboOrder>> getOrderList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, Object> params);
    
    /**
     * submitOrder calls this when the order has no orderId. The monitor header is a fixed request
     * header added to every call of this method; other place and check endpoints carry their own
     * monitor values. It returns OrderResult, the same type as modifyWBHKOrder, so callers handle
     * a new order and a modified one the same way.
     */
    @Headers("monitor:HKStockPlaceOrder")
    @POST("api/trading/v1/cloudbull/order/place")
    retrofit2.Call<OrderResult> placeWBHKOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);


    // 绑定新设备
    @POST("api/trading/v1/cloudbull/application/bindDevice")
    retrofit2.Call<HashMap<String, String>> bindNewDevice(@retrofit2.http.Body RequestBody requestBody);

    // 获取港股白名单
    @GET("/api/trading/v1/cloudbull/application/getApplicationConfigResult")
    retrofit2.Call<HkWhiteListResp> queryHkWhiteList();
    

    // 发送验证码
    @POST("api/trading/v1/cloudbull/application/sendCode")
    retrofit2.Call<String> sendValidateCode(@retrofit2.http.Body RequestBody requestBody);

    // 根据ticker获取可用份额
    @GET("api/trading/v1/cloudbull/fund/order/getAvailableShares")
    retrofit2.Call<HashMap<String, Object>> getAvailableShares(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);

    // 查询交易日志，已成交订单
    @GET("api/trading/v1/cloudbull/order/filledOrders")
    retrofit2.Call<List<ComboOrder>> getTickerTransactionRecordNextPage(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> params);
   
    // 查询期权交易日志，已成交订单
    @GET("/api/trading/v1/cloudbull/order/filledOrders")
    retrofit2.Call<List<ComboOrder>> getOptionTickerTransactionRecordNextPage(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> params);

    // 获取个股买卖记录
    @POST("api/trading/v1/cloudbull/order/ticker/orderList")
    retrofit2.Call<BuySellRecordList> getTickerBuySellRecordListHK(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);
    
    // 查询账户修改信息
    @GET("api/trading/v1/cloudbull/application/getAccountModifyInfo")
    retrofit2.Call<UserKycInfo> getAccountModifyInfo(@Query("secAccountId") long secAccountId);

    // IPO申购信息
    @GET("api/trading/v1/cloudbull/ipo/ticker/home")
    retrofit2.Call<BuyingPowerInfo> getTickerIPOBuyingInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);

    // 证券申购预处理
    @POST("api/trading/v1/cloudbull/ipo/order/calculate")
    retrofit2.Call<HashMap<String, String>> iPOOrderCalculate(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    /**
     * Shares the ipo/order path prefix with iPOOrderCalculate, modifyIPOOrder and cancelIPOOrder.
     * The response is an untyped String-to-String map, so callers read fields by key. Modify and
     * cancel return Call<Void>, so for them only the HTTP outcome reports success.
     */
    @POST("api/trading/v1/cloudbull/ipo/order/place")
    retrofit2.Call<HashMap<String, String>> placeIPOOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    // 修改IPO申购
    @POST("api/trading/v1/cloudbull/ipo/order/modify")
    retrofit2.Call<Void> modifyIPOOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    // 取消证券申购申请
    @POST("api/trading/v1/cloudbull/ipo/order/cancel")
    retrofit2.Call<Void> cancelIPOOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    // 修改港股订单
    @PUT("api/trading/v1/cloudbull/order/modify")
    retrofit2.Call<OrderResult> modifyWBHKOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    // 下单前校验港股订单
    @Headers("monitor:HKStockCheckOrder")
    @POST("api/trading/v1/cloudbull/order/check")
    retrofit2.Call<OrderCheckResult> wbHKPreCheckPlaceOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    // 获取WBHK资金明细数据
    @POST("api/trading/v1/cloudbull/asset/cashActivityHis/v2")
    retrofit2.Call<CapitalDetails> getCapitalDetailsHK(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    // 获取港股订单的券商时间段
    @GET("api/trading/v1/cloudbull/order/timeRule/list")
    retrofit2.Call<HKOrderTypeRules> queryHKOrderTimeRules(@Query("secAccountId") long secAccountId);


    // 取消港股订单
    @POST("api/trading/v1/cloudbull/order/cancel")
    retrofit2.Call<BooleanResult> cancelWBHKStockOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    // 计算港股最大可买张数
    @POST("api/trading/v1/cloudbull/order/getOrderQuantity")
    retrofit2.Call<HashMap<String, String>> calculWBHKMaxOrderQuantity(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 计算港股订单费用
    @POST("api/trading/v1/cloudbull/order/getOrderCost")
    retrofit2.Call<OrderPreviewResult> calculateWBHKOrderCommission(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 协议重签提示
    @GET("api/trading/v1/cloudbull/agreement/info")
    retrofit2.Call<AgreementConfig> queryReSignHint(@Query("secAccountId") long secAccountId);

    // 期权交易信息
    @GET("/api/trading/v1/cloudbull/account/option/bpAndPositions")
    retrofit2.Call<DayTradeLimitInfo> getOptionPlaceOrderInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);

    // 获取协议签署列表
    @POST("api/trading/v1/cloudbull/agreement/all")
    retrofit2.Call<List<BizAgreement>> queryAgreementList(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    // 获取协议详情
    @POST("api/trading/v1/cloudbull/agreement/detail")
    retrofit2.Call<List<AgreementDetails>> queryAgreementDetails(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    // 签约协议
    @POST("api/trading/v1/talvidor/agreement/sign")
    retrofit2.Call<Void> signAgreement(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    /**
     * Shares the asset path prefix with getAppHomeAssetCardInfo and getFundBuyingPower. Unlike
     * getFundBuyingPower and getTalvidorHkRiskDetails, it takes only the account id and no currency.
     */
    @GET("api/trading/v1/cloudbull/asset/getAccountCapitalSummary")
    retrofit2.Call<HkAccountCapitalSummary> getAccountCapitalSummary(@Query("secAccountId") long secAccountId);

    // 导出
    @GET("api/trading/v1/cloudbull/order/export")
    retrofit2.Call<Void> orderActivityHisExport(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, Object> params);

    /**
     * Unlike the GET orderActivityHisExport, which passes its filters as query parameters, this
     * export sends its filters in a JSON body. With Call<Void>, Retrofit discards any response
     * body, so callers learn only whether the request succeeded, not what was exported.
     */
    @POST("api/trading/v1/cloudbull/asset/cashActivityHis/export")
    retrofit2.Call<Void> cashActivityHisExport(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 提交汇率兑换订单
    @POST("api/trading/v1/cloudbull/exchange/exchange")
    retrofit2.Call<ExchangeOrderInfo> callCurrencyExchange(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);
    
    /**
     * A POST with no body: the account id in the query string is the only input. The Void response
     * means success is judged by the HTTP status alone.
     */
    @POST("api/trading/v1/cloudbull/account/updateRemindTime")
    retrofit2.Call<Void> remindChangeTradePwdShown(@Query("secAccountId") long secAccountId);
    
    /**
     * Returns a typed HomeAssetCardInfo with the account id as its only input. getFundBuyingPower,
     * from the same asset prefix, returns an untyped map and also needs a currency.
     */
    @GET("api/trading/v1/cloudbull/asset/getNetLiquidationAndProfitLoss")
    retrofit2.Call<HomeAssetCardInfo> getAppHomeAssetCardInfo(@Query("secAccountId") long secAccountId);

    @GET("api/trading/v1/cloudbull/asset/fetchAssets")
    retrofit2.Call<HashMap<String, Object>> getFundBuyingPower(@Query("secAccountId") long secAccountId, @Query("currency") String currency);


    // 获取汇率
    @GET("api/trading/v1/cloudbull/exchange/listRatePairs")
    retrofit2.Call<List<ExchangeRate2>> getExchangeRateHome(@Query("secAccountId") long secAccountId);

    /**
     * 港股账户风险详情
     */
    @GET("/api/trading/v1/cloudbull/risk/detail")
    retrofit2.Call<MarginRiskInfo> getTalvidorHkRiskDetails(@Query("secAccountId") long secAccountId, @Query("currency") String currency);

    /**
     * 港股交易白名单
     * @param accountId
     */
    @GET("/api/trading/v2/cloudbull/basic/enable_future/isInWhiteList")
    retrofit2.Call<List<BrokerABTestConfig>> getTradeWhiteList(@Query("secAccountId") long accountId);

    /**
     * 港股账户详情
     */
    @GET("/api/trading/v1/cloudbull/account/detail")
    retrofit2.Call<AccountDetail> getTalvidorHkAccountDetails(@Query("secAccountId") long secAccountId);

    //查询账户经营管家信息
    @GET("/api/trading/v1/cloudbull/account/profile")
    retrofit2.Call<Object> getHKAccountMananger(@Query("secAccountId") long secAccountId);

    //查询账户动态chart图
    @GET("api/trading/v1/cloudbull/profitloss/account/netLiquidationSummary")
    retrofit2.Call<List<AccountDailyProfit>> queryAccountNetAssetChartData(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> params);

    //账户操作
    @POST("/api/trading/v1/cloudbull/account/operate")
    retrofit2.Call<String> hkAccountOperate(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    //期权组合下单
    @Headers("monitor:OptionComboPlaceOrder")
    @POST("/api/trading/v2/cloudbull/order_combo/option/place")
    retrofit2.Call<OrderResult> placeOptionComboOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    //综合单腿期权下单
    @POST("/api/trading/v2/cloudbull/order/option/place")
    retrofit2.Call<OrderResult> placeOptionOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    //综合单腿预计期权订单
    @POST("/api/trading/v2/cloudbull/order/option/estimate")
    retrofit2.Call<OptionPreviewResult> getOptionOrderPreview(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    //综合单腿期权下单校验
    @POST("/api/trading/v2/cloudbull/order/option/place/check")
    retrofit2.Call<OrderCheckResult> preCheckOptionOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    //综合单腿期权-取消

    @POST("/api/trading/v2/cloudbull/order/option/cancel")
    retrofit2.Call<Void> cancelOptionOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 综合单腿期权-修改校验
    @POST("/api/trading/v2/cloudbull/order/option/modify/check")
    retrofit2.Call<OrderCheckResult> preCheckModifyOptionOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 综合单腿期权-修改
    @POST("/api/trading/v2/cloudbull/order/option/modify")
    retrofit2.Call<OrderResult> replaceOptionOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    //组合订单取消
    @POST("/api/trading/v2/cloudbull/order_combo/cancel")
    retrofit2.Call<ComboRef> cancelCombinationOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    //期权组合取消
    @POST("/api/trading/v2/cloudbull/order_combo/option/cancel")
    retrofit2.Call<ComboRef> cancelOptionCombinationOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 期权订单详情
    @GET("/api/trading/v1/cloudbull/order/option/detail")
    retrofit2.Call<com.talvidor.library.tradenetwork.bean.summary.ComboOrder> getOptionOrderDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    //查询合约买入腿的策略关系
    @GET("/api/trading/v2/cloudbull/order/option/legin/strategy")
    retrofit2.Call<List<LegInStrategyBean>> getOptionLegInStrategy(@Query("secAccountId") long secAccountId, @Query("positionId") String positionId);


    // 基金下单
    @Headers("monitor:HKFundPlaceOrder")
    @POST("api/trading/v1/cloudbull/fund/order/place")
    retrofit2.Call<FundOrderInfo> placeFundOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody requestBody);

    // 获取基金订单详情
    @GET("api/trading/v1/cloudbull/fund/order/getByOrderId")
    retrofit2.Call<FundOrderInfo> getFundOrderDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    // 取消订单
    @POST("api/trading/v1/cloudbull/fund/order/cancel")
    retrofit2.Call<BooleanResult> cancelFundOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    /**
     * 期权行权-校验
     *
     * @param body
     */

    @POST("/api/trading/v2/cloudbull/order/option-exercise/check")
    retrofit2.Call<OrderCheckResult> optionExerciseCheck(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    /**
     * 期权行权下单
     *
     * @param body
     */
    @POST("/api/trading/v2/cloudbull/order/option-exercise/place")
    retrofit2.Call<ExerciseResult> optionExerciseSubmit(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 通过组合id获取组合订单详情
    @GET("/api/trading/v1/cloudbull/order_combo/detail")
    retrofit2.Call<ArrayList<Order2>> getCombinationOrderDetails(@Query("secAccountId") long secAccountId, @Query("comboId") String orderId);
    
    // 通过组合id获取期权组合订单详情
    @GET("/api/trading/v2/cloudbull/order_combo/option/detail")
    retrofit2.Call<ArrayList<com.talvidor.library.tradenetwork.bean.summary.ComboOrder>> getOptionCombinationOrderDetails(@Query("secAccountId") long secAccountId, @Query("comboId") String orderId);

    // 获取单腿期权持仓关联的组合期权持仓
    @GET("/api/trading/v1/cloudbull/position/oneOfMlegDetail")
    retrofit2.Call<OptionPositionDetail> getOptionLegPositionDetail(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("tickerId") String tickerId);

    // 获取组合期权持仓关联的单腿期权持仓列表
    @GET("/api/trading/v1/cloudbull/position/mlegDetail")
    retrofit2.Call<OptionPositionDetail> getLegMultiPositionDetail(@Query("secAccountId") long secAccountId, @Query("id") String id);

    // 获取组合持仓中股票腿的持仓详情
    @GET("/api/trading/v1/cloudbull/position/oneOfMlegStockDetail")
    retrofit2.Call<Position> getStockLegPositionDetail(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("tickerId") String tickerId);
    
    // 获取单腿期权持仓详情
    @GET("/api/trading/v1/cloudbull/position/option/detail")
    retrofit2.Call<OptionPositionDetail> getOptionPositionDetails(@Query("secAccountId") long secAccountId, @Query("id") String id);


    // 获取行权详情
    @GET("/api/trading/v1/cloudbull/order/option-exercise/detail")
    retrofit2.Call<List<OptionExecutionDetail>> getExerciseDetail(@Query("secAccountId") long secAccountId, @Query("id") String id, @Query("resultId") String resultId);


    // 获取行权记录列表
    @POST("/api/trading/v2/cloudbull/order/option-exercise/listRecord")
    retrofit2.Call<List<OptionExecutionSummary>> getExerciseList(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    //期权行权预估
    @POST("/api/trading/v2/cloudbull/order/option-exercise/estimate")
    retrofit2.Call<PositionBuyingPower> getExerciseOptionInfo(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    /**
     * 取消行权
     *
     * @param body
     */
    @POST("/api/trading/v2/cloudbull/order/option-exercise/cancel")
    retrofit2.Call<ExerciseResult> cancelExercise(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 修改期权组合订单校验
    @POST("/api/trading/v2/cloudbull/order_combo/option/modify/check")
    retrofit2.Call<OrderCheckResult> preCheckModifyOptionCombinationOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);


    // 修改期权组合订单
    @POST("/api/trading/v2/cloudbull/order_combo/option/modify")
    retrofit2.Call<OrderResult> replaceOptionComboOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 期权组合下单校验
    @POST("/api/trading/v2/cloudbull/order_combo/option/place/check")
    retrofit2.Call<OrderCheckResult> preCheckOptionCombinationOrder(@Query("secAccountId") long secAccountId, @retrofit2.http.Body RequestBody body);

    // 查询美股碎股配置
    @GET("/api/trading/v2/cloudbull/order/basic/fraction_strategy")
    retrofit2.Call<UsFractionalConfig> queryUsFractionalConfig(@Query("secAccountId") long secAccountId);
}
