package com.talvidor.wealth.network

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.wealth.pojo.WealthHomePageTab
import d.b.f
import d.b_2

@HostTarget(HostConfig.ApiType.WM_FUND_API)
interface WealthMainApiInterface {

    /**
     * Returns every home page tab in one call, each carrying its own tickers.
     */
    @f(a = "/api/wealth/v1/scene/homePage")
    fun getHomePage(): b_2<List<WealthHomePageTab>>
}
