/*
 * Declares the Retrofit endpoints of the US trade host: profit and loss summaries, combo order
 * placement and checks, recurring and scheduled transfers, PayPal funding, account and asset
 * summaries, and per-ticker trade history. Every method takes secAccountId as a query parameter,
 * typed Long, Long? or String. Suspend methods return the decoded body and throw on a non-2xx
 * status. The nine PayPal methods and talvidorPayTransferHistory instead return a Call that the
 * caller must execute or enqueue. getTickerTradeRecordList and getTickerTrades hit the same trades
 * path but decode into different item types.
 */
package com.talvidor.library.tradenetwork.tradeapi.us

import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.AccountProfitBean
import com.talvidor.library.trade.funds.talvidor.paypal.payout.CreationResult
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayPalTransferDetail
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayoutStatus
import com.talvidor.library.trade.funds.talvidor.paypal.payout.SettlementAmount
import com.talvidor.library.trade.funds.talvidor.paypal.payout.SettlementResult
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferLimits
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferOrder
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferStatus
import com.talvidor.library.trade.funds.talvidor.record.a.TransferHistoryResponse
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.OrderFillRecord
import com.talvidor.library.tradenetwork.bean.OrderResult
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary
import com.talvidor.library.tradenetwork.bean.PromptInfo
import com.talvidor.library.tradenetwork.bean.RecurringDeposit
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeInfo
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeItem
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTrendItem
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse
import com.talvidor.library.tradenetwork.bean.TickerRealizedResponse
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummary
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.bean.account.WbCreditMessageBean
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import okhttp3.RequestBody
import java.util.HashMap

@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
interface USTradeApiInterfaceKt {

    /**
     * 综合盈亏 累计盈亏
     * host: {{tradeapi-us}}
     */
    @GET("/api/trading/v1/webull/profitloss/ticker/listTickerPL")
    suspend fun getAccountListTickerPL(
        @Query("secAccountId") secAccountId: Long,
        @QueryMap param: HashMap<String?, String?>
    ): ProfitLossSummary


    /**
     * 查询账户风控限额
     * host: {{tradeapi-us}}
     */
    @GET("api/trading/v1/talvidor/account/restriction/result")
    suspend fun getAccountRestriction(@Query("secAccountId") secAccountId: Long): RestrictionInfo

    /**
     * 修改组合订单
     *
     * [secAccountId]
     * [body]
     */
    @POST("/api/trading/v1/webull/order/comboOrderModify")
    suspend fun modifyCombinationOrder(
            @Query("secAccountId") secAccountId: String,
            @Body body: RequestBody
    ): OrderResult


    /**
     * us restriction order预检
     * 这个接口只用于组合订单
     */
    @POST("/api/trading/v1/webull/order/comboOrderCheckModify")
    suspend fun modifyStockComboOrderV2(
            @Query("secAccountId") secAccountId: String,
            @Body body: RequestBody
    ): ComboOrderResult

    /**
     * 获取定投计划列表
     *
     * [secAccountId] 交易账号ID
     */
    @GET("/api/trading/v1/talvidor/recurring/plan/list")
    suspend fun getRecurringPlanList(
            @Query("secAccountId") secAccountId: Long,
            @Query("lastCreateTime") lastCreateTime:Long?,
            @Query("pageSize") pageSize:Int?,
    ): RecurringPlanSummary



    /**
     * 获取累计盈亏数据
     */
    @GET("/api/trading/v1/webull/profitloss/account/getProfitlossAccountSummary")
    suspend fun getCumulativePL(
            @Query("secAccountId") secAccountId: Long,
            @QueryMap params: HashMap<String?, String?>
    ): AccountProfitBean


    /**
     * 获取阶段性盈亏的简要统计接口
     */
    @GET("/api/trading/v1/talvidor/profitloss/account/period")
    suspend fun getPeriodStatistics(
        @Query("secAccountId") secAccountId: Long,
        @QueryMap params: HashMap<String?, String?>
    ): List<PeriodStatisticsInfo>


    /**
     * host: {{tradeapi-us}}
     *
     * Paypal相关
     */
    @GET("api/trading/v1/webull/funding/relationship/paypal/lastAvailable")
    fun getAvailablePayPal(@Query("secAccountId") secAccountId: Long): Call<AccountApprovalInfo?>?

    /**
     * host: {{tradeapi-us}}
     *
     * Paypal相关
     */
    @GET("api/trading/v1/talvidor/funding/transfer/paypal/config")
    fun paypalTransferConfig(@Query("secAccountId") secAccountId: Long, @Query("direction") direction: String?): Call<TransferLimits?>?


    /**
     * paypal入金
     */
    @POST("api/trading/v1/talvidor/funding/transfer/paypal/deposits")
    fun paypalDeposit(@Query("secAccountId") secAccountId: Long, @Body body: RequestBody): Call<TransferStatus>

    /**
     * paypal入金检查
     */
    @POST("api/trading/v1/talvidor/funding/transfer/paypal/deposits/check")
    fun paypalDepositCheck(@Query("secAccountId") secAccountId: Long, @Body body: RequestBody): Call<SettlementResult?>

    /**
     * paypal出金
     */
    @POST("api/trading/v1/talvidor/funding/transfer/paypal/withdrawals")
    fun paypalWithdrawals(@Query("secAccountId") secAccountId: Long, @Body body: RequestBody): Call<PayoutStatus>

    /**
     * paypal出金检测
     */
    @POST("api/trading/v1/talvidor/funding/transfer/paypal/withdrawals/check")
    fun paypalWithdrawCheck(@Query("secAccountId") secAccountId: Long, @Body body: RequestBody): Call<SettlementAmount?>

    /**
     * PayPal 出入金记录
     */
    @POST("api/trading/v1/talvidor/funding/transfer/paypal/list/v2")
    fun paypalTransferHistory(@Query("secAccountId") secAccountId: Long, @Body body: RequestBody?): Call<List<TransferOrder?>>

    /**
     * PayPal 解绑
     */
    @POST("api/trading/v1/talvidor/funding/relationship/paypal/cancel")
    fun paypalUnbind(@Query("secAccountId") secAccountId: Long, @Body body: RequestBody?): Call<CreationResult>


    /**
     * PayPal 详情
     */
    @GET("api/trading/v1/talvidor/funding/transfer/paypal/detail")
    fun paypalTransferDetail(@Query("secAccountId") secAccountId: Long, @Query("id") id: String?): Call<PayPalTransferDetail?>

    /**
     * 独立定投 定投列表
     * host: {{tradeapi-us}}
     */
    @GET("/api/trading/v1/webull/funding/scheduledTransfer/listByPage")
    suspend fun getScheduledTransferList(
        @Query("secAccountId") secAccountId: Long,
        @QueryMap queryMap: HashMap<String, String?>
    ): List<RecurringDeposit>


    /**
     * GET with no body that returns the PromptInfo for one account. Because it is a suspend
     * method, an error status reaches the caller as a thrown exception rather than as a value.
     */
    @GET("/api/trading/v1/talvidor/assistant/monitor/alert")
    suspend fun getArmsAlertGuideInfo(@Query("secAccountId") secAccountId: Long): PromptInfo

    /**
     * us 交易海外汇款中心
     * api/trading/v1/talvidor/funding/transfer/ict/list
     */
    @POST("api/trading/v1/talvidor/funding/transfer/ict/list")
    fun talvidorPayTransferHistory(
        @Query("secAccountId") secAccountId: Long,
        @Body body: RequestBody
    ): Call<List<TransferHistoryResponse>>


    /**
     * 账户sumary: 获取现金资产中，现金，入金中个数
     */
    @GET("api/trading/v1/talvidor/account/summary")
    suspend fun getTalvidorAccountDetailsNew(@Query("secAccountId") secAccountId: Long): WbAccountSummary

    /**
     * 账户 获取 hasCreditMessage 判断有没有新消息
     */
    @GET("api/trading/v1/webull/asset/creditMessage")
    suspend fun creditMessage(@Query("secAccountId") secAccountId: Long): WbCreditMessageBean

    /**
     * 资产概览summary 获取购买力
     */
    @GET("api/trading/v1/talvidor/asset/summary")
    suspend fun getTalvidorAssetsSummary(@Query("secAccountId") secAccountId: Long): WbAssetsSummaryInfo

    /**
     * 更新弹框
     */
    @POST("api/trading/v1/webull/asset/updateCreditMessageDisplayTime")
    suspend fun updateCreditMessageDisplayTime(@Query("secAccountId") secAccountId: Long)


    /**
     * 一目了然 订单概要信息
     * host: {{tradeapi-us}}
     */
    @GET("api/trading/v1/talvidor/order/summary")
    suspend fun getOrderSummary(@Query("secAccountId") secAccountId: Long): WbOrderSummary



    /**
     * 提交组合订单
     *
     * [secAccountId]
     * [body]
     */
    @POST("/api/trading/v1/webull/order/comboOrderPlace")
    suspend fun placeCombinationOrder(
            @Query("secAccountId") secAccountId: String,
            @Body body: RequestBody
    ): OrderResult

    /**
     * 组合订单预检
     *
     * [secAccountId]
     * [body]
     */
    @POST("/api/trading/v1/webull/order/comboOrderCheck")
    suspend fun preCheckCombinationOrder(
            @Query("secAccountId") secAccountId: String,
            @Body body: RequestBody
    ): OrderCheckResult


    /**
     * us restriction order预检
     * 这个接口只用于组合订单
     */
    @POST("/api/trading/v1/webull/order/comboOrderCheckPlace")
    suspend fun placeStockComboOrderV2(
       @Query("secAccountId") secAccountId: String,
       @Body body: RequestBody
    ): ComboOrderResult


    /**
     * 代币持仓盈亏汇总
     */
    @GET("/api/trading/v1/webull/profitloss/ticker/tickerDetail")
    suspend fun getTickerProfitLossSummary(
        @Query("secAccountId") secAccountId: Long?,
        @QueryMap param: HashMap<String?, String?>
    ): TickerProfitLossSummaryResponse


    /**
     * 代币持仓收益走势汇总API
     */
    @GET("/api/trading/v1/talvidor/profitloss/ticker/trend/v2")
    suspend fun getTickerProfitLossTrend(
        @Query("secAccountId") secAccountId: Long?,
        @QueryMap param: HashMap<String?, String?>
    ): List<TickerPLSummayTrendItem>


    /**
     * 个股盈亏 当日或者Symbol维度 汇总
     */
    @GET("/api/trading/v1/webull/profitloss/ticker/listTickerRealizedPL")
    suspend fun getTickerRealizedList(
        @Query("secAccountId") secAccountId: Long?,
        @Query("startDate") startDate:String,
        @Query("endDate") endDate:String,
    ): TickerRealizedResponse

    /**
     * 个股盈亏 订单成交明细
     */
    @GET("/api/trading/v1/talvidor/profitloss/ticker/trades")
    suspend fun getTickerTradeRecordList(
        @Query("secAccountId") secAccountId: Long?,
        @QueryMap param: HashMap<String?, String?>
    ): List<OrderFillRecord>

    /**
     * 交易明细
     */
    @GET("/api/trading/v1/webull/profitloss/ticker/orderList")
    suspend fun getTickerTradesByYear(
        @Query("secAccountId") secAccountId: Long?,
        @QueryMap param: HashMap<String?, String?>
    ): TickerPLSummayTradeInfo

    /**
     * 历史交易
     */
    @GET("/api/trading/v1/talvidor/profitloss/ticker/trades")
    suspend fun getTickerTrades(
        @Query("secAccountId") secAccountId: Long?,
        @QueryMap param: HashMap<String?, String?>
    ): List<TickerPLSummayTradeItem>


    /**
     * Both arguments are non-null, so both query parameters are always sent, with tickerId as
     * text. The path has no leading slash, so it resolves relative to the base URL's path.
     */
    @GET("api/trading/v1/talvidor/ticker/summary")
    suspend fun getTickerPosition(
        @Query("secAccountId") secAccountId: Long,
        @Query("tickerId") tickerId: String
    ): PositionSumBean

    /**
     * 一目了然 提取现金
     */
    @GET("/api/trading/v1/talvidor/funding/transfer/list")
    suspend fun getTransferMessage(
        @Query("secAccountId") secAccountId: Long,
        @Query("pageSize") pageSize: Int
    ): List<TransferRecord2>
}
