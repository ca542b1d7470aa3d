/*
 * Response holding a code, a status string and two performance series, one for the wefolio and one
 * for an index, plus numeric load-status constants.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

class WefolioHisPerformanceResponse : Serializable {
    var code: String? = null
    var status:String? = null
    var wefolio: MutableList<WefolioHisPerformanceItem>? = null
    var index:MutableList<WefolioHisPerformanceItem>?= null
    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_FAILED = 2
        const val STATUS_SUCCESS = 3
    }
}
