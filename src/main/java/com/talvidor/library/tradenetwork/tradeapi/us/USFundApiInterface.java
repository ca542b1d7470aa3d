/*
 * Declares the Retrofit fund endpoints tagged with HostTarget type WM_FUND_API: positions, current
 * and historical fund orders, order cancellation, position details and profit-and-loss data. Every
 * method passes the account as the secAccountId query parameter. The GET methods send everything
 * else as query parameters, while each POST method except getFundPositionList sends a prebuilt
 * RequestBody. The two history-style order lists both take lastOrderId and pageSize.
 */
package com.talvidor.library.tradenetwork.tradeapi.us;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo;
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
public interface USFundApiInterface {

    /**
     * Declared as POST with no body, and its response is left as an untyped Object, so callers
     * have to convert it themselves.
     */
    @POST("/api/wealth/v1/fund/position/list")
    //基金持仓
    Call<Object> getFundPositionList(@Query(value = "secAccountId") long secAccountId);

    /**
     * Also returns an untyped Object and takes only the account id.
     */
    @GET(value = "/api/wealth/v1/order/fund/list")
    //基金订单列表
    Call<Object> getFundOrderList(@Query(value = "secAccountId") long secAccountId);

    @GET(value = "/api/wealth/v1/order/fund/detail")
    //基金订单详情
    Call<FundOrderInfo> getFundOrderDetail(@Query(value = "secAccountId") long secAccountId,
                                           @Query(value = "orderId") String orderId);

    @GET(value = "/api/wealth/v1/order/fund/history_list")
    //历史订单列表
    Call<List<FundOrderInfo>> queryOrderList(@Query(value = "secAccountId") long secAccountId,
                                             @Query(value = "lastOrderId") String lastOrderId,
                                             @Query(value = "pageSize") int pageSize);

    /**
     * UsFundApis.cancelFundOrder builds this body from orderId and serialId.
     */
    @POST("/api/wealth/v1/order/fund/cancel")
    Call<BooleanResult> cancelFundOrder(@Query(value = "secAccountId") long secAccountId,
                                        @Body RequestBody body);

    @POST("/api/wealth/v1/account/assets/position/query_position_info")
    Call<FundPositionDetailInfo> queryFundPositionDetails(@Query("secAccountId") long secAccountId,
                                                      @Body RequestBody params);

    @POST("/api/wealth/v1/profitloss/ticker/list")
    Call<List<PeriodStatisticsInfo>> queryProfitLossPeriodList(@Query("secAccountId") long secAccountId,
                                                               @Body RequestBody body);

    @POST("/api/wealth/v1/profitloss/ticker/graph")
    Call<List<FundPLTrendInfo>> getFundPLTrend(@Query("secAccountId") long secAccountId,
                                               @Body RequestBody body);

    /**
     * Adds a long tickerId query parameter to the same lastOrderId and pageSize pair used by
     * queryOrderList.
     */
    @GET(value = "/api/wealth/v1/order/fund/position_orders")
    Call<List<FundOrderInfo>> queryOrderRecordList(@Query("secAccountId") long secAccountId,
                                                   @Query("tickerId") long tickerId,
                                                   @Query("lastOrderId") String lastOrderId,
                                                   @Query("pageSize") int pageSize);
}
