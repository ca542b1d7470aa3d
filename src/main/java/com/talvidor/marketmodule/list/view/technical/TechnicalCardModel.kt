/*
 * Card model filled by MarketTechnicalConvertUtils.convertCard; Java callers read regionId through
 * getRegionIdInt.
 */
package com.talvidor.marketmodule.list.view.technical

import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel

class TechnicalCardModel(id: String?) : MarketBlockViewModel(id) {
    var title: String = ""
    @get:JvmName("getRegionIdInt")
    var regionId: Int = 0
    var groupId: String = ""
    var groupType: String = ""

    init {
        viewType = 167
    }
}
