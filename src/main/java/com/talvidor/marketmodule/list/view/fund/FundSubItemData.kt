/*
 * Holds one fund card's display fields and its fund rows for the market list, with its view type
 * fixed at 131 on construction.
 */
package com.talvidor.marketmodule.list.view.fund

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class FundSubItemData(id: String?)  : CommonBaseMarketViewModel(id) {
    var description : String? = null
    var htmlUrl : String? = null
    var imageUrl : String? = null
    var dataList: java.util.ArrayList<FundListItemBean> = ArrayList()

    init {
        this.viewType = 131
    }
}
