package com.talvidor.commonmodule.globalsearch.function

import com.talvidor.commonmodule.trade.api.TradeService

/**
 * The search gate (SearchGateKt) as the default item list calls it.
 */
object MainSearchConfig {

    /**
     * Runs block with the trade service and the current (or default) broker of the signed-in
     * user's region; does nothing when there is none.
     */
    fun checkCurrentBroker(block: (TradeService, Int) -> Any?) {
        com.talvidor.commonmodule.globalsearch.function.checkCurrentBroker { service, brokerId ->
            block(service, brokerId)
            true
        }
    }

    fun isSearchable(id: String): Boolean = id.isSearchable()
}
