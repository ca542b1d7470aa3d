/*
 * Declares one Retrofit endpoint on the host tagged US_WM_FUND_API; it returns a Call that reads
 * CashManagerInfo for an account.
 */
package com.talvidor.library.tradenetwork.tradeapi.us

import com.talvidor.library.tradenetwork.bean.CashManagerInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Call and its body are both declared nullable, so Kotlin callers must handle null.
 */
@HostTarget(type = HostConfig.ApiType.US_WM_FUND_API)
interface UsWmApiInterface {
    /**
     * 首页收益中心现金宝tab查询金额
     */
    @GET("/api/wealth/v1/cm/open_info")
    fun queryCashManagerInfo(@Query("secAccountId") secAccountId: Long): Call<CashManagerInfo?>?
}
