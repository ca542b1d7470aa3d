package com.talvidor.library.tradenetwork.bean.account

import java.io.Serializable

/*
账户资产类型占比
 */
data class WbAccountSummaryAssetRatio(
    //币种
    var currency: String? = null,
    //资产类型名称
    var name: String? = null,
    //占对应币种金额
    var value: String? = null,
    //折合基准币种
    var baseValue: String? = null,
    //图标
    var icon: String? = null
) : Serializable
