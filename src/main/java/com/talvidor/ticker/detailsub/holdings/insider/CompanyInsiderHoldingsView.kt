/*
 * Screen callbacks the insider holdings presenter drives: detail header, row list, load-more
 * footer states and a loading flag, on top of ActivityCallbacks.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.CompanyInsiderDetailData
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.ticker.detailsub.holdings.HoldingItem

interface CompanyInsiderHoldingsView : ActivityCallbacks {
    fun showDetail(detail: CompanyInsiderDetailData?)
    fun showHoldings(list: List<HoldingItem>)
    fun showLoadMore()
    fun showLoadMoreError()
    fun showNoMoreData()
    fun setLoading(isLoading: Boolean)
}
