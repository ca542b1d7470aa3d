/*
 * Requests the learning status through EduApiInterface and passes a non-null response to success.
 * Failures go to failure, which ignores them unless a handler is given.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.globalsearch.tab.learn.LearnStatusResponse
import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class EduStatusModel(
    private val success: (LearnStatusResponse) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<EduApiInterface, LearnStatusResponse>(failure) {

    override fun sendNetworkRequest() {
        apiService.learnStatus
    }

    override fun loadSuccess(prompt: String?) {
        response?.let(success)
    }
}
