/*
 * Serializable holder for one home page tab, with its module, its tickers and whether more follow.
 */
package com.talvidor.wealth.pojo

import java.io.Serializable

class WealthHomePageTab : Serializable {
    var moduleResult: WealthHomePageTabModule? = null
    var tickerResultList: List<WealthHomePageTicker>? = null
    var hasNext: Boolean? = false
}
