/*
 * Declares the Retrofit endpoints the app uses for paper trading, all sent to the host chosen by
 * the ACTAPI target. Each method only describes a request and returns an unexecuted Call, so
 * callers choose whether to run it synchronously or asynchronously and handle the result. Almost
 * every path sits under /talvidor-paper-center, and most endpoints name the account with a paperId
 * plus accountId pair, as query parameters or as path segments. The two order-placement endpoints
 * also take a caller-computed t_time and sign header pair. The list and statistics endpoints take
 * extra filters through a @QueryMap.
 */
package com.talvidor.trade.network.actapi;

import com.talvidor.commonmodule.trade.model.AccountHolder;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse;
import com.talvidor.library.tradenetwork.bean.account.WbSimulatedAssetsSummaryInfo;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountProfitLoss;
import com.talvidor.library.tradenetwork.bean.DailyYield;
import com.talvidor.library.tradenetwork.bean.DividendDetailBean;
import com.talvidor.library.tradenetwork.bean.DividendPaymentList;
import com.talvidor.library.tradenetwork.bean.OrderFillRecord;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;
import com.talvidor.library.tradenetwork.bean.SymbolProfitLoss;
import com.talvidor.library.tradenetwork.bean.SymbolSearchResult;
import com.talvidor.library.tradenetwork.bean.TickerProfitDetail;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;
import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummary;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.ACTAPI)
public interface FastJsonActApiInterface {

	/**
	 * The body is sent as given, so the caller must serialize the order itself. The caller also
	 * supplies t_time and sign; nothing here computes or checks them.
	 */
	@POST(value = "/talvidor-paper-center/api/paper/v1/order/place")
	Call<OrderResult> submitSimulatedTradeOrder(@Body RequestBody data, @Header(value = "t_time") String timeStamp, @Header(value = "sign") String sign);

	/**
	 * Cancellation uses POST but sends all three identifiers in the query string with no body. The
	 * Void result means only the HTTP status tells the caller whether the cancel went through.
	 */
	@POST(value = "/talvidor-paper-center/api/paper/v1/order/cancel")
	Call<Void> cancelSimulatedTradeOrderDetails(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "orderId") String orderId);

	/**
	 * Unlike placement, replacing an order carries no t_time or sign headers. Only the serialized
	 * body is sent.
	 */
	@POST(value = "/talvidor-paper-center/api/paper/v1/order/rePlace")
	Call<Void> modifySimulatedTradeOrder(@Body RequestBody data);

	@GET(value = "/talvidor-paper-center/api/paper/v1/order/getOptionAccountDetailAndPosition")
	Call<AccountBalance> getOptionBpAndPosition(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "tickerId") String tickerId);

	/**
	 * Both ids are substituted into the path. The response is parsed into a map of String to
	 * Boolean, so the caller must look up the expected key itself.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/{paperId}/tickerPool/get/{tickerId}")
	Call<HashMap<String, Boolean>> checkTickerCanTrade(@Path(value = "paperId") String paperId, @Path(value = "tickerId") String tickerId);

	/**
	 * The account ids travel as path segments here rather than query parameters, and the search
	 * criteria go in the POST body.
	 */
	@POST(value = "/talvidor-paper-center/api/paper/{paperId}/acc/{accountId}/search/ticker")
	Call<SymbolSearchResult> searchSimulatedTradeTicker(@Path(value = "paperId") String paperId, @Path(value = "accountId") String accountId, @Body RequestBody body);

	@GET(value = "/talvidor-paper-center/api/paper/v1/order/getAccountDetailAndPosition")
	Call<AccountBalance> getSimulatedTradeAccountOrderInfo(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "tickerId") String tickerId);

	/**
	 * The result type is the summary ComboOrder, not the commonmodule ComboOrder imported for
	 * getSimulatedTradeOrderList. The account id is a long, which Retrofit turns into its decimal
	 * string.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/v1/order/optionDetail")
	Call<com.talvidor.library.tradenetwork.bean.summary.ComboOrder> getSimulatedOptionOrderDetails(@Query(value = "paperId") String paperId, @Query(value = "accountId") long tempAccountId, @Query(value = "orderId") String orderId);

	/**
	 * Both ids are longs here, unlike most endpoints, which take them as strings.
	 */
	@POST(value = "/talvidor-paper-center/api/paper/v1/order/optionReplace")
	Call<OrderResult> optionModifyOrder(@Query(value = "paperId") long paperId, @Query(value = "accountId") long tempAccountId, @Body RequestBody data);

	/**
	 * Option placement combines long query ids, a serialized body and the same t_time and sign
	 * headers as submitSimulatedTradeOrder. The caller must supply all five arguments.
	 */
	@POST(value = "/talvidor-paper-center/api/paper/v1/order/optionPlace")
	Call<OrderResult> optionPlaceOrder(@Query(value = "paperId") long paperId, @Query(value = "accountId") long tempAccountId, @Body RequestBody data, @Header(value = "t_time") String timeStamp, @Header(value = "sign") String sign);

	/**
	 * Retrofit appends each map entry as a query parameter after paperId and accountId. It rejects
	 * a null key or value in the map with an IllegalArgumentException, so callers must drop empty
	 * filters rather than put nulls.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/account/summary")
	Call<AccountProfitLoss> getSimulatedTradeProfitSummary(@Query(value = "paperId") String paperId, @Query(value = "accountId") String accountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/account/dayStatistics")
	Call<List<DailyYield>> getSimulatedTradeDayStatistics(@Query(value = "paperId") String paperId, @Query(value = "accountId") String accountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/account/periodStatistics")
	Call<List<PeriodStatisticsInfo>> getSimulatedTradePeriodStatistics(@Query(value = "paperId") String paperId, @Query(value = "accountId") String accountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/tickerDetail")
	Call<TickerProfitLossSummaryResponse> getSimulatedTradeTickerProfitSummary(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/statistics")
	Call<TickerProfitDetail> getSimulatedTradeTickerProfitStatistics(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/dividends")
	Call<List<DividendDetailBean>> getSimulatedTradeTickerProfitBonusList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/options")
	Call<List<SymbolProfitLoss>> getSimulatedTradeTickerProfitOptionList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/trades")
	Call<List<OrderFillRecord>> getSimulatedTradeTickerTradeRecordList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/account/trades")
	Call<TickerProfitLossSummary> getSimulatedTradeTickerTradeProfitlosList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/trend")
	Call<List<ChartPoint>> getSimulatedTradeTickerProfitTrendList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	/**
	 * Paging state is not a named parameter. Whatever cursor or page values the caller puts in
	 * params are sent alongside positionId.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/v1/position/nextOrders")
	Call<List<Order2>> getSimulatedTradeTickerTransactionRecordNextPage(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "positionId") String positionId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/list")
	Call<ArrayList<TickerProfitLossInfo>> getSimulatedTradeTickerProfitlosList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId);

	/**
	 * Retrofit sends the boolean as the text "true" or "false". No paper or account id is needed
	 * because the call lists every account.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/v1/account/myaccounts")
	Call<List<SimulatedTradeAccount>> getSimulatedTradeAccountList(@Query(value = "isInit") boolean isInit);

	/**
	 * The reset is issued as a GET, with the amount passed as a string query parameter.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/v1/account/reset")
	Call<HashMap<String, String>> resetSimulatedTradeAccount(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "amount") String amount);

	@GET(value = "/talvidor-paper-center/api/paper/v1/position/detail")
	Call<Position> getSimulatedTradeTickerPositionDetailsNew(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "positionId") String positionId);

	/**
	 * This endpoint and getSimulatedTradeMultiTickerPositionDetailsNew return the same type from
	 * different paths (mLeg/detail and mlegDetail). Callers must pick the one the server expects.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/v1/position/mLeg/detail")
	Call<OptionPositionDetail> getSimulatedTradeMultiTickerPositionDetailsV2(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "positionId") String positionId);

	/**
	 * This is the only endpoint outside the paper-center path. It identifies the account by
	 * secAccountId and the leg by id, not by paperId.
	 */
	@GET(value = "/api/trading/v1/webull/position/oneOfMlegDetail")
	Call<OptionPositionDetail> getSimulatedTradeLegPositionDetail(@Query(value = "secAccountId") long tempAccountId, @Query(value = "id") String itemId, @Query(value = "tickerId") String tickerId);

	@GET(value = "/talvidor-paper-center/api/paper/v1/position/mlegDetail")
	Call<OptionPositionDetail> getSimulatedTradeMultiTickerPositionDetailsNew(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "positionId") String positionId);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/ticker/raceProfList")
	Call<ArrayList<TickerProfitLossInfo>> getSimulatedTradeRankTickerProfitlosList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId);

	@GET(value = "/talvidor-paper-center/api/paper/v1/order/detail")
	Call<Order2> getSimulatedTradeOrderDetails(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @Query(value = "orderId") String orderId);

	/**
	 * The map's values are Objects. Retrofit's default string conversion calls toString on each
	 * one, so numbers and booleans arrive as their text forms.
	 */
	@GET(value = "/talvidor-paper-center/api/paper/v1/order/list")
	Call<List<ComboOrder>> getSimulatedTradeOrderList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, Object> hashMap);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/account/todaySummary")
	Call<AccountHolder> getSimulatedTradeProfitlossTodaySummary(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId);

	@GET(value = "/talvidor-paper-center/api/paper/v1/profitLoss/account/dividends")
	Call<DividendPaymentList> getSimulatedTradeAccountBunusList(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId, @QueryMap HashMap<String, String> params);

	@GET(value = "/talvidor-paper-center/api/paper/v1/account/summary")
	Call<WbSimulatedAssetsSummaryInfo> getSimulatedTradeHomeSummaryData(@Query(value = "paperId") String paperId, @Query(value = "accountId") String tempAccountId);
}
