/*
 * Declares Retrofit endpoints for account details, assets and buying power, orders and order
 * checks, statements, withdrawal captcha, position transfers, cash activity and currency exchange.
 * Retrofit generates the implementation, and JpTradeApi builds its one instance through
 * TradeApiClientAlt. Each method only maps parameters onto a request; bodies arrive as prebuilt
 * RequestBody objects, so the caller decides their JSON shape. Most calls are scoped by a
 * secAccountId query parameter. getAccountHomeListV2, checkCode and the map-only
 * getTickerBrokerTradeEnableList, getTickerOpenOrdersAndPositions and getSecAccountList pass none
 * explicitly.
 */
package com.talvidor.library.tradenetwork.tradeapi.jp;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.TransferRecord;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsCashSummary;
import com.talvidor.library.broker.common.position.model.PositionQuantity;
import com.talvidor.library.broker.common.position.model.TransferResponse;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeOrderInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.broker.wbjp.statement.JPStatementList;
import com.talvidor.library.broker.wbjp.statement.JPStatementResult;
import com.talvidor.library.tradenetwork.bean.AccountHomeInfo;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.bean.CurrencyBuyPowerInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * The annotation sits on the interface, so every method below shares the TRADEAPI_JP API type.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_JP)
public interface JPTradeApiInterface {

    @GET("api/trading/v1/global/account/together/info_v1")
    Call<AccountDetail> getTalvidorJPAccountDetails(@Query("secAccountId") long secAccountId, @Query("currency") String currency);

    @GET("api/trading/v1/assets/risk/detail")
    Call<MarginRiskInfo> getTalvidorJPRiskDetails(@Query("secAccountId") long secAccountId);

    @GET("api/trading/v1/assets/jp/summary")
    Call<WbAssetsSummaryInfo> getAccountCapitalSummary(@Query("secAccountId") long secAccountId, @Query("currency") String currency);

    @GET("api/trading/v1/assets/jp/buy_power/detail")
    Call<AssetsCashSummary> getBuyingPowerDetail(@Query("secAccountId") long secAccountId, @Query("currency") String currency);

    @GET("api/trading/v1/assets/jp/bp_position")
    Call<AccountBalance> getPlaceOrderInfo(@Query("secAccountId") long secAccountId, @Query("tickerId") String tickerId);

    @GET("api/trading/v1/profitloss/account/netLiquidationTrend")
    Call<List<AccountDailyProfit>> queryAccountNetAssetChartData(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, String> hashMap);

    /**
     * JpTradeApi fills this map with tickerId and mcc.
     */
    @GET("api/trading/v1/global/ticker/permission")
    Call<TickerPermission> getTickerBrokerTradeEnableList(@QueryMap HashMap<String, String> hashMap);

    /**
     * Map values are Objects, turned into query text through Retrofit's string conversion, which
     * by default uses toString().
     */
    @GET("api/trading/v1/order/open_order_position")
    Call<PositionSummary> getTickerOpenOrdersAndPositions(@QueryMap HashMap<String, Object> hashMap);

    @GET("api/trading/v1/jp/position/detail")
    Call<Position> getTickerPositionDetails(@Query("secAccountId") long secAccountId, @Query("positionId") String positionId, @Query("tickerId") String tickerId, @QueryMap HashMap<String, String> hashMap);

    /**
     * A POST whose paging and filters come entirely from the caller's body; the transfer-record
     * list below follows the same pattern.
     */
    @POST("api/trading/v1/order/filled_orders")
    Call<List<Order2>> getTickerTransactionRecordNextPage(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    @POST("api/trading/v1/jp/position/transfer/list")
    Call<List<TransferRecord>> getTickerTransferRecordNextPage(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * Takes no parameters at all.
     */
    @GET("api/trading/v1/global/home")
    Call<AccountHomeInfo> getAccountHomeListV2();

    @GET("api/trading/v1/global/tradetab/displayJp")
    Call<AccountListResponse<SubAccountInfo>> getSecAccountList(@QueryMap HashMap<String, String> hashMap);

    @POST("api/trading/v1/global/ticker/search")
    Call<TickerSearchResponse> tradeSearchTickerV2(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * JpTradeApi.checkStockOrder picks this endpoint when tradeOrder.orderId is empty and
     * talvidorCheckModifyOrder otherwise. Both take the same buildOrderParams body.
     */
    @POST("api/trading/v1/order/equity/place/check")
    Call<OrderCheckResult> talvidorCheckPlaceOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    @POST("api/trading/v1/order/equity/modify/check")
    Call<OrderCheckResult> talvidorCheckModifyOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    @POST("api/trading/v1/order/equity/place")
    Call<OrderResult> placeStockOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * orderId travels as a query parameter separate from the body; JpTradeApi passes
     * tradeOrder.orderId here.
     */
    @POST("api/trading/v1/order/equity/modify")
    Call<OrderResult> modifyStockOrder(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId, @Body RequestBody requestBody);

    /**
     * Unlike modifyStockOrder, cancellation carries orderId inside the body.
     */
    @POST("api/trading/v1/order/equity/cancel")
    Call<BooleanResult> cancelStockOrder(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    @GET("api/trading/v1/order/detail")
    Call<Order2> getOrderRecordDetails(@Query("secAccountId") long secAccountId, @Query("orderId") String orderId);

    @POST("api/trading/v1/order/equity/estimate")
    Call<CurrencyBuyPowerInfo> calculWBJPMaxOrderQuantity(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    @POST("api/trading/v1/order/list")
    Call<List<ComboOrder>> getOrderListV3(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * Paths with a leading '/' resolve from the root of the base URL's host, while the others
     * resolve under the base URL's own path. The two forms reach the same prefix only when that
     * path is '/'.
     */
    @GET("/api/trading/v1/global/sg/statement/query_statement_file_v2")
    Call<JPStatementResult> queryStatementFiletList(@Query("secAccountId") long secAccountId, @QueryMap HashMap<String, Object> hashMap);

    /**
     * The switch sends the caller's body, while the status call answers with a flat String map.
     */
    @POST("/api/trading/v1/funding/withdraw/captcha/onOff")
    Call<Void> withdrawCaptchaSwitch(@Query("secAccountId") long accountId, @Body RequestBody body);

    @GET("/api/trading/v1/funding/withdraw/captcha/status")
    Call<Map<String, String>> withdrawCaptchaStatus(@Query("secAccountId") long accountId);

    @GET("/api/trading/v1/global/fraction_strategy")
    Call<UsFractionalConfig> queryUsFractionalConfig(@Query("secAccountId") long accountId);

    @POST("/api/trading/v1/global/sg/statement/list_statement_v2")
    Call<JPStatementList> queryStatementList(@Query("secAccountId") long accountId, @Body RequestBody body);

    @POST("/api/trading/v1/global/application/switch_mode")
    Call<Void> clearOpenAccountData(@Query("secAccountId") long accountId);

    //仓位转入和转出

    /**
     * 可转入转出数量查询
     */
    @POST("api/trading/v1/jp/position/transfer/quantity")
    Call<PositionQuantity> positionTransferQuantity(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 仓位转入或转出
     */
    @POST("api/trading/v1/jp/position/transfer")
    Call<TransferResponse> positionTransfer(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 查询资金明细
     */
    @POST("/api/trading/v1/global/sg/cash_activity/list")
    Call<CapitalDetails> getCapitalDetails(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * 汇率查询 - 不同币种的兑换
     */
    @GET("api/trading/v1/currencyex/rates")
    Call<List<ExchangeRate2>> getExchangeRateHome(@Query("secAccountId") long secAccountId);

    /**
     * 币种兑换下单
     */
    @POST("api/trading/v1/currencyex/exchange")
    Call<ExchangeOrderInfo> callCurrencyExchange(@Query("secAccountId") long secAccountId, @Body RequestBody requestBody);

    /**
     * Apart from getAccountHomeListV2, this is the only method with neither secAccountId nor a
     * query map; everything it sends is in the body.
     */
    @POST("api/trading/v1/global/pwd/reset/ckCode")
    Call<SecurityTokenInfo> checkCode(@Body RequestBody body);
}
