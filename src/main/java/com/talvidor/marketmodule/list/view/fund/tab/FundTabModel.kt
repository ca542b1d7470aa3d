/*
 * Holds the data for a tabbed fund card: header text and links, the tab list and the parsed fund
 * items, all filled by FundTabModelParser.
 */
package com.talvidor.marketmodule.list.view.fund.tab

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class FundTabModel(id: String?) : CommonBaseMarketViewModel(id) {
    var description: String? = null
    var htmlUrl: String? = null
    var imageUrl: String? = null
    var tabList: MutableList<MarketCommonTabBean> = mutableListOf()
    var dataList: MutableList<FundListItemBean> = mutableListOf()

    init {
        // Every instance gets viewType 132 at construction, before the parser copies in any card
        // fields.
        viewType = 132
    }
}
