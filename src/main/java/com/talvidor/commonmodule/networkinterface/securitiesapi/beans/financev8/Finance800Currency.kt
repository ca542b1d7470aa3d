package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import java.io.Serializable

/**
 * 币种信息
 */
class Finance800Currency(
    // 币种ID
    var currencyId: Int?,
    // 货币名称
    var currencyName: String?
) : Serializable
