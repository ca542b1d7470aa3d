/*
 * Fetches feedback contact entries through suggestionContact on the ActFintechApiInterface service
 * and gives success a non-null list, empty when response is null; failure defaults to a callback
 * that does nothing.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.model.FeedbackContact
import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FeedBackContactModelV2(
    private val success: (List<FeedbackContact>) -> Unit,
    failure: ((Int, String) -> Unit) = { _, _ -> }
) : AppRequestModel<ActFintechApiInterface, List<FeedbackContact>>(failure) {
    override fun sendNetworkRequest() {
        apiService.suggestionContact()
    }

    override fun loadSuccess(prompt: String?) {
        success(response ?: emptyList())
    }
}
