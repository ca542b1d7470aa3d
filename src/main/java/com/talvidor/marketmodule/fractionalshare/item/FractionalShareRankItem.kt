/*
 * Row model for a fractional-share ranking list that carries a rank id and the raw server record,
 * and fixes its viewType in init.
 */
package com.talvidor.marketmodule.fractionalshare.item

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.market.FractionalShareData
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class FractionalShareRankItem(id: String): CommonBaseMarketViewModel(id) {
    var rankId: String? = null
    var serverData: FractionalShareData? = null
    init {
        viewType = 0xA5
    }
}
