/*
 * View model for the unusual options card, with view type 171; getRegionId returns the numeric
 * regionId as a string.
 */
package com.talvidor.option.unusual

import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel

class UnusualOptionCardViewModel(id: String?, val hasOpraPermission: Boolean) : MarketBlockViewModel(id) {
    var regionId: Int = 0
    var title: String = ""
    var groupId: String = ""
    var groupType: String = ""
    var rankType: String = ""

    init {
        viewType = 171
    }

    override fun getRegionId(): String {
        return regionId.toString()
    }
}
