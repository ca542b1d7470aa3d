/*
 * Calls suggestionInit to fetch ContentLimitInfo and forwards the base class's response to success
 * unchanged, so the success callback must handle a null value.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface
import com.talvidor.commonmodule.feedback.network.model.ContentLimitInfo
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FeedBackInitModel(
    private val success: (ContentLimitInfo?) -> Unit,
    failure: (Int, String?) -> Unit
) : AppRequestModel<CsFintechApiInterface, ContentLimitInfo>(failure) {
    override fun sendNetworkRequest() {
        apiService.suggestionInit()
    }

    override fun loadSuccess(prompt: String?) {
        success(response)
    }
}
