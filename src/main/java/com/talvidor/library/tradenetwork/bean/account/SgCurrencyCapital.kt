package com.talvidor.library.tradenetwork.bean.account

import java.io.Serializable

//新加坡账户资产分币种
data class SgCurrencyCapital(
    //币种
    var currency: String? = null,
    //购买力
    var buyingPower: String? = null,
    //市场价值
    var marketValue: String? = null,
    //现金总额
    var totalCash: String? = null

) : Serializable
