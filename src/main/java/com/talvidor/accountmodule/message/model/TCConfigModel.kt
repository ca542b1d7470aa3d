/*
 * Fetches the TC config and passes its configMag map of boolean flags to onSuccess; the failure
 * and load-state callbacks default to no-ops.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.TCConfigBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState

class TCConfigModel(
    private val onSuccess: (Map<String, Boolean>) -> Unit,
    parentFailure: (Int, String) -> Unit = { _, _ -> },
    parentRequestState: (loadState: LoadState) -> Unit = { },
)
    : AppRequestModel<MultiQuoteGwInterface, TCConfigBean>(parentFailure, parentRequestState) {

    override fun loadSuccess(prompt: String?) {
        // onSuccess is called only when response, data and configMag are all non-null; otherwise
        // loadSuccess does nothing.
        response?.data?.configMag?.run { onSuccess(this) }
    }

    override fun sendNetworkRequest() {
        apiService.getTCConfig()
    }

}
