/*
 * Declares suspend Retrofit endpoints, on an interface tagged for the TRADEAPI_SG host, for fund
 * order summaries, one ticker's open fund orders and fund position details. Each returns the
 * decoded body and throws on an unsuccessful status.
 */
package com.talvidor.library.tradenetwork.tradeapi.fund

import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.bean.FundOrderSummary
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.http.GET
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.TRADEAPI_SG)
interface SGFundTradeApiInterface {
    @GET(value = "/api/trading/v1/wm/order/fund/list")
    suspend fun getOrderSummary(@Query(value = "secAccountId") secAccountId: Long): FundOrderSummary

    /**
     * Here tickerId is non-null, so the tickerId query parameter is always sent.
     */
    @GET("/api/trading/v1/wm/order/fund/ticker_open_orders")
    suspend fun getOpenOrders(
        @Query(value = "secAccountId") secAccountId: Long,
        @Query(value = "tickerId") tickerId: String
    ): List<FundOrderInfo>

    @GET(value = "/api/trading/v1/profitloss/funds/position")
    suspend fun queryFundPositionDetailsSync(@Query(value = "secAccountId") secAccountId: Long, @Query(value = "tickerId") tickerId: String): FundPositionDetailInfo

}
