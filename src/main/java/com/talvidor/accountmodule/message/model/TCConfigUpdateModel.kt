/*
 * Updates one TC config flag by sending a single-entry map, so configKey "x" with configValue true
 * sends mapOf("x" to true); onSuccess runs from loadSuccess and failures go to parentFailure.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class TCConfigUpdateModel(
    private val configKey: String,
    private val configValue: Boolean,
    private val onSuccess: () -> Unit,
    parentFailure: (Int, String) -> Unit
)
    : AppRequestModel<MultiQuoteGwInterface, Void>(parentFailure) {

    override fun loadSuccess(prompt: String?) {
        onSuccess()
    }

    override fun sendNetworkRequest() {
        apiService.updateTCConfig(mapOf(configKey to configValue))
    }

}
