package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2

import java.io.Serializable

/**
 * The server's short reading of each finance section.
 */
data class FinanceTabIndexInterprets(
    var business: String? = null,
    var profitability: String? = null,
    var operation: String? = null,
    var debtPaying: String? = null
) : Serializable
