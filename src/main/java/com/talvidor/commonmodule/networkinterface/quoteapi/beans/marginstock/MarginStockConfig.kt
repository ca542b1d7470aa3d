package com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import java.io.Serializable

/**
 * The columns of the margin (or OTC) stock list: its rules, the rule names by language and id, and
 * the config version.
 */
class MarginStockConfig : Serializable {
    @JvmField
    var version: Int = 0
    @JvmField
    var rules: List<Rule>? = null
    @JvmField
    var i18n: Map<String, Map<String, String>>? = null
}
