/*
 * Serializable response carrying a rank type, an integer direction, a more-pages flag, an update
 * time, tab beans and FractionalShareData rows.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.market

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean

import java.io.Serializable

class FractionalShareTickerRankResponse : Serializable {
    var rankType: String? = null
    var direction: Int? = null
    var hasMore: Boolean? = null
    var latestUpdateTime: Long? = null
    var tabs: List<MarketCommonTabBean>? = null
    var data: List<FractionalShareData>? = null
    /**
     * Nullable Boolean, so an absent value stays null and is distinct from false.
     */
    var hasOtcPermission: Boolean? = null
}
