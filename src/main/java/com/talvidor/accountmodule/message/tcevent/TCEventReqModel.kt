/*
 * Requests the event list for date, formatted as yyyy-MM-dd, and passes the response to onSuccess.
 * Load states go to the parent callback through the base class. Because date is a var, the view
 * model changes it between loads.
 */
package com.talvidor.accountmodule.message.tcevent

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.TCEventResponse
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import java.util.Date

class TCEventReqModel(
    var date: Date,
    private val onSuccess: (TCEventResponse) -> Unit,
    requestState: (LoadState) -> Unit
) :
    AppRequestModel<MultiQuoteGwInterface, TCEventResponse>(parentRequestState = requestState) {


    override fun loadSuccess(prompt: String?) {
        // A null response skips the callback, so data keeps its previous value.
        onSuccess(response ?: return)
    }

    override fun sendNetworkRequest() {
        apiService.getTCEventList(DateUtils2.formatDate(date, "yyyy-MM-dd"))
    }
}
