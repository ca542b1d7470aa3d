/*
 * Same fields as FractionalShareTickerRankResponse except tabs, all nullable, with rows held as
 * FractionalShareData.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.market

import java.io.Serializable

class FractionalShareTopTickerResponse : Serializable {
    var rankType: String? = null
    var direction: Int? = null
    var hasMore: Boolean? = null
    var data: List<FractionalShareData>? = null
    var latestUpdateTime: Long? = null
    var hasOtcPermission: Boolean? = null
}
