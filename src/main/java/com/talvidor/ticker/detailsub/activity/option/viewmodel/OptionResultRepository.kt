/*
 * Builds the query map for the simple option list request and sends it through the held service.
 */
package com.talvidor.ticker.detailsub.activity.option.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.KFastjsonQuoteGwiInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem
import com.talvidor.core.framework.baseui.model.ServiceHolder

import java.util.HashMap

class OptionResultRepository : ServiceHolder<KFastjsonQuoteGwiInterface>() {

    suspend fun fetchOptionSimpleList(
        tickerId: String,
        direction: String,
        orderBy: String?,
        date: String,
        price: String,
        strategy: String,
    ): List<OptionResultBeanItem>? {
        val tickerCallParams = HashMap<String, String>()
        tickerCallParams["tickerId"] = tickerId
        tickerCallParams["direction"] = direction
        // A null orderBy falls back to POP_D, and any other value is sent unchanged.
        tickerCallParams["orderBy"] = if (orderBy == null) "POP_D" else orderBy
        tickerCallParams["date"] = date
        tickerCallParams["price"] = price
        // The safe call returns null instead of throwing when no service is held. The view model
        // turns that null into the Empty state.
        return service?.getOptionSimpleList(tickerCallParams)
    }
}
