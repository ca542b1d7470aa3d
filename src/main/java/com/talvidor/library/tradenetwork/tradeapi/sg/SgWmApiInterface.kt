/*
 * Declares the SG wealth fund position card request, which sends secAccountId as a query parameter
 * and returns a Call<TickerListResponse> that the caller must execute or enqueue.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg

import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.TickerListResponse
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.SG_WM_FUND_API)
interface SgWmApiInterface {

    /**
     * 获取持仓信息
     */
    @GET("api/wealth/v1/profitloss/cm/position_card")
    fun getMoneyBullInfo(@Query("secAccountId") secAccountId: Long): Call<TickerListResponse>
}
