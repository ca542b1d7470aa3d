/*
 * Read-only ticker entry for an enterprise's ticker list; every property defaults to empty or
 * zero.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise

import java.io.Serializable

data class EnterpriseTickersVo(
    val disExchangeCode: String = "",
    val sorts: Int = 0,
    val symbol: String = "",
    val tickerId: Int = 0
) : Serializable
