/*
 * Maps strategy names to short codes. getCode returns null for any name not in the map.
 */
package com.talvidor.commonmodule.option.strategy

/**
 * @ClassName: OptionStrategyCodes
 */
object OptionStrategyCodes {

    private val CODES = mapOf(
        "BuyPut" to "LGP",
        "BuyCall" to "LGC",
        "CoveredCall" to "CDC",
        "CashSecuredPut" to "CSP",
        "BuyWrite" to "BYW"
    )

    fun getCode(strategy : String) : String? {
        return CODES[strategy]
    }

}
