/*
 * Exposes three nullable strings read-only, because their setters are private and outside code
 * cannot assign them.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

class TickerDeputyData : Serializable {
    var changeRatio: String? = null
        private set

    var close: String? = null
        private set

    var disSymbol: String? = null
        private set
}
