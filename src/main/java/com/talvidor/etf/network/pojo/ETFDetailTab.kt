package com.talvidor.etf.network.pojo

import java.io.Serializable

/**
 * A tab of an ETF list: its id and name, the learn tag code of its help text and the text itself.
 */
open class ETFDetailTab : Serializable {
    var id: String? = null
    var name: String? = null
    var eduCode: String? = null
    var descr: String? = null
}
