/*
 * Serializable holder pairing an optional TickerOptionBean with a string-to-string values map and
 * a newly flag that defaults to false.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean

import java.io.Serializable

class ScreenerOptionItem : Serializable {
    var derivative: TickerOptionBean? = null
    var values: Map<String, String>? = null
    var newly: Boolean = false
}
