package com.talvidor.commonmodule.globalsearch.wealth.apis

import com.talvidor.commonmodule.globalsearch.wealth.model2.HotFundSearchListData
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import d.b.f
import d.b_2

@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
interface AppFundSearchApiInterface {

    /**
     * The path is relative; the WM_FUND_API target on the interface selects the host.
     */
    @f(a = "api/wealth/v1/fund/search/hot_list")
    fun getHotEtfSearchList(): b_2<HotFundSearchListData?>
}
