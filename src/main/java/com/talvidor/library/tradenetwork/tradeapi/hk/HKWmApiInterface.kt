/*
 * Declares one Retrofit endpoint, on an interface tagged for the HK_WM_FUND_API host, that returns
 * a ProfitSummary for a secAccountId.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk

import com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean.ProfitSummary
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.HK_WM_FUND_API)
interface HKWmApiInterface {

    /**
     * If currency is null, Retrofit leaves it out of the query.
     */
    @GET("api/wealth/v1/profit/cash/home_page")
    fun getInfo(
        @Query(value = "secAccountId") secAccountId: Long,
        @Query("currency") currency: String?
    ): Call<ProfitSummary>

}
