/*
 * Loads the user's feedback history through getUserSuggestionHistory and passes success a non-null
 * list, which is empty when response is null.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface
import com.talvidor.commonmodule.feedback.network.model.FeedBackHistory
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FeedBackHistoryModelV2(
    private val success: (List<FeedBackHistory>) -> Unit,
    failure: (Int, String?) -> Unit
) : AppRequestModel<CsFintechApiInterface, List<FeedBackHistory>>(failure) {
    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String?>()
        // The only query parameter, demandType, is fixed to "all" on every request, so the history
        // is never narrowed by this model.
        params["demandType"] = "all"
        apiService.getUserSuggestionHistory(params)
    }

    override fun loadSuccess(prompt: String?) {
        success(response ?: emptyList())
    }
}
