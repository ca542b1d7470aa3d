/*
 * Retrofit interface, tagged with the WM_FUND_API host type, that fetches the hot fund search list
 * as a call whose body may be null.
 */
package com.talvidor.commonmodule.globalsearch.wealth.apis

import com.talvidor.commonmodule.globalsearch.wealth.model2.HotFundSearchListData
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.http.GET
import retrofit2.Call

@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
interface AppFundSearchApiInterface {

    /**
     * The path is relative, so Retrofit resolves it against the base URL of whichever instance
     * creates this interface.
     */
    @GET("api/wealth/v1/fund/search/hot_list")
    fun getHotEtfSearchList(): Call<HotFundSearchListData?>
}
