/*
 * Callbacks the presenter drives, on top of ActivityCallbacks: tab loading, the holdings rows with
 * their active sort key, the load-more footer states and the details header.
 */
package com.talvidor.ticker.detailsub.holdings.institutions

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InstitutionalHoldingDetailsBean
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.ticker.detailsub.holdings.HoldingItem

interface CompanyInstitutionsHoldingsView:ActivityCallbacks{

    fun showTabLoading()

    fun showHoldings(items: List<HoldingItem>, sortKey: String?)

    fun showLoadMoreError()

    fun showLoadMore()

    fun showNoMore()

    fun showHoldingDetails(holdingDetail: InstitutionalHoldingDetailsBean?)
}
