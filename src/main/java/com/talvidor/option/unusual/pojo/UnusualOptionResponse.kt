/*
 * Holds one page of the unusual-activity ranking: the rank type, a hasOpraPermission flag, whether
 * more pages follow, a Long update time, and nullable tab and row lists.
 */
package com.talvidor.option.unusual.pojo

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.option.unusual.detail.pojo.UnusualOptionServerItem
import java.io.Serializable

class UnusualOptionResponse : Serializable {
    var rankType: String = ""
    var hasOpraPermission = false
    var hasMore: Boolean = false
    var latestUpdateTime: Long = 0L
    var tabs: List<MarketCommonTabBean>? = null
    var data: List<UnusualOptionServerItem>? = null
}
