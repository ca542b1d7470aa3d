/*
 * A serializable broker account holder whose fields default to empty strings, -1 and null.
 */
package com.talvidor.commonmodule.trade.model

import java.io.Serializable

class BrokerAccount(
    var brokerName: String = "",
    var brokerId: Int = -1,
    var brokerAccountId: String = "",
    var secAccountId: String = "",
    var accountTypes: List<String>? = null
) : Serializable
