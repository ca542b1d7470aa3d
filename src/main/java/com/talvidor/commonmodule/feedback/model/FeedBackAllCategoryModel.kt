/*
 * Fetches every feedback category through allGuideTypeList and hands the list to success,
 * substituting an empty list when response is null so the callback never receives null.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface
import com.talvidor.commonmodule.feedback.network.model.FeedBackCategory
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FeedBackAllCategoryModel(
    private val success:(List<FeedBackCategory>) -> Unit,
    failure:(Int,String) -> Unit
):AppRequestModel<CsFintechApiInterface,List<FeedBackCategory>>(failure) {
    override fun sendNetworkRequest() {
        apiService.allGuideTypeList()
    }

    override fun loadSuccess(prompt: String?) {
        success(response ?: emptyList())
    }
}
