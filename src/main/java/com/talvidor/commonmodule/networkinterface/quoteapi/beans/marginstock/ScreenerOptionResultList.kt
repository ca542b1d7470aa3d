/*
 * Serializable result page bundling ScreenerPage counters, rule strings and ScreenerOptionItem
 * entries, all nullable.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock

import java.io.Serializable

class ScreenerOptionResultList : Serializable {
    var page: ScreenerPage? = null
    var rules: List<String>? = null
    var datas: List<ScreenerOptionItem>? = null
}
