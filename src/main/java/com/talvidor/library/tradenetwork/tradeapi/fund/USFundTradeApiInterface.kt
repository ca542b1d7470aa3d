/*
 * Declares suspend Retrofit endpoints, on an interface tagged for the WM_FUND_API host, for a fund
 * order summary and fund position details.
 */
package com.talvidor.library.tradenetwork.tradeapi.fund

import com.talvidor.library.tradenetwork.bean.FundOrderSummary
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import okhttp3.RequestBody

@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
interface USFundTradeApiInterface {
    @GET(value = "/api/wealth/v1/order/fund/list")
    suspend fun getOrderSummary(@Query(value = "secAccountId") secAccountId: Long): FundOrderSummary

    /**
     * Unlike the other fund interfaces, position details here are a POST: secAccountId goes in the
     * query and the rest of the request goes in a non-null body.
     */
    @POST(value = "/api/wealth/v1/account/assets/position/query_position_info")
    suspend fun queryFundPositionDetailsSync(
        @Query(value = "secAccountId") secAccountId: Long,
        @Body body: RequestBody
    ): FundPositionDetailInfo
}
