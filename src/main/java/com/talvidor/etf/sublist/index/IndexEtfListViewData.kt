package com.talvidor.etf.sublist.index

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import java.io.Serializable

/**
 * @Description : 列表data
 */
class IndexEtfListViewData(
    val dataList: MutableList<CommonBaseMarketViewModel>,
    var updateIndex: Int?,
    var count: Int?,
    var hasMore: Boolean
) : Serializable
