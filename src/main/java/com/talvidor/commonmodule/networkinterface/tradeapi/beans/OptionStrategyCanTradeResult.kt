/*
 * Holds one nullable flag that defaults to false, not null.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans

import java.io.Serializable

class OptionStrategyCanTradeResult(
    var strategyCanTrade: Boolean? = false) : Serializable {

}
