/*
 * Fetches the full sector list from the quote gateway and passes the response to onSuccess.
 * Load-state changes go to the requestState callback given as parentRequestState.
 */
package com.talvidor.dynamicmodule.community.postedit.sectorlist

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.SectorListBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState

class SectorListReqModel(
    private val onSuccess: (SectorListBean) -> Unit,
    requestState: (LoadState) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, SectorListBean>(
    parentRequestState = requestState
) {

    override fun sendNetworkRequest() {
        apiService.getAllSectorList()
    }

    override fun loadSuccess(prompt: String?) {
        // If the response is null, this returns without calling onSuccess.
        onSuccess.invoke(response ?: return)
    }
}
