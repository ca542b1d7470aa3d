/*
 * Loads asset transfer orders for one account and type a page at a time, using the id of the last
 * loaded order as the cursor. loadSuccess stores that id and reports the first-page flag, the
 * emptiness and the list to the callback.
 */
package com.talvidor.library.trade.funds.talvidor.record.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.bean.transfer.TransferOrder
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class WbAccountTransferModel(
    private val secAccountId: Long,
    private val type: String,
    private val requestState: (LoadState) -> Unit,
    private val success: ((isFirstPage: Boolean, isEmpty: Boolean, data: List<TransferOrder>) -> Unit)?
) : AppRequestModel<USTradeApiInterface, List<TransferOrder>>(
    parentRequestState = requestState
) {
    // id of the last loaded item, sent as the cursor for the next page
    private var lastItemId: String = ""

    override fun loadSuccess(prompt: String?) {
        // An empty or null response resets the cursor to an empty string.
        lastItemId = response?.lastOrNull()?.id ?: ""
        // A null response is reported as empty, both by the flag and by an empty list.
        success?.invoke(isFirstPage(), response?.isEmpty().orElse(true), response ?: emptyList())
    }

    override fun sendNetworkRequest() {
        // The first page always sends an empty cursor, whatever id is stored.
        apiService.getTalvidorAccountAssetsTransferList(
            secAccountId,
            if (isFirstPage()) "" else lastItemId,
            pageSize,
            type
        )
    }

}
