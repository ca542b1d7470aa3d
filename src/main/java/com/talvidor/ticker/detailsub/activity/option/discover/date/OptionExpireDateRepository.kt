/*
 * Fetches the option expiration dates for one ticker through the quote gateway service and hands
 * them back through callbacks. Load-state changes go to requestState, passed to the base model as
 * parentRequestState. loadSuccess wraps the response in PagedData for the optional success
 * callback.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.date

import com.talvidor.commonmodule.networkinterface.quoteapi.KFastJsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpireDateBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

/**
 * <p>
 * 期权到期日列表
 *</p>
 */
class OptionExpireDateRepository(
    private val tickerId: String,
    private val requestState: (LoadState) -> Unit,
    private val success: ((PagedData<List<OptionExpireDateBean>>) -> Unit)?,
):AppRequestModel<KFastJsonQuoteGwInterface, List<OptionExpireDateBean>>(parentRequestState = requestState) {

    override fun sendNetworkRequest() {
        // The request is keyed only by the ticker id given at construction.
        mApiService.getOptionExpireDates(tickerId)
    }

    /**
     * nextPage is ignored, the first-page flag and hasMore come from the base model, and a null
     * success callback makes this a no-op.
     */
    override fun loadSuccess(nextPage: String?) {
        success?.invoke(
            PagedData(
                isFirstPage(),
                hasMore,
                response
            )
        )
    }
}
