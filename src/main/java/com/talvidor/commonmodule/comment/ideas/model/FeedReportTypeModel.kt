package com.talvidor.commonmodule.comment.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FeedReportTypeModel(
    private val success: (data: List<FeedReportTypeItem>) -> Unit,
    failure: (errorCode: Int, msg: String) -> Unit
) : AppRequestModel<SocialApiInterface, List<FeedReportTypeItem>>(failure) {

    override fun sendNetworkRequest() {
        apiService.queryReportTypes()
    }

    override fun loadSuccess(prompt: String?) {
        // A null response reaches success as an empty list, so the list is never null.
        success(this.response ?: emptyList())
    }
}
