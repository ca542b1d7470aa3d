/*
 * Callback through which a page hands its loaded fund list back to its owner, keyed by the page's
 * position.
 */
package com.talvidor.marketmodule.list.view.fund.tab

import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean

interface FundTabDataListener {
    fun setPageData(position: Int, list: List<FundListItemBean>)
}
