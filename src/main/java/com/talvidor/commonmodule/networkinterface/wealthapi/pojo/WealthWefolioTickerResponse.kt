/*
 * One peer-list page; hasNext starts false and the list starts null.
 */
package com.talvidor.commonmodule.networkinterface.wealthapi.pojo

import java.io.Serializable

class WealthWefolioTickerResponse : Serializable {
    var hasNext: Boolean = false
    var portfolioPeerVOList: MutableList<WealthWefolioTicker>? = null
}
