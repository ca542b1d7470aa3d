/*
 * Requests the help center target configuration through configHelpTarget and passes the base
 * class's response to success unchanged, so success must accept null; failure defaults to a
 * callback that does nothing.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface
import com.talvidor.commonmodule.feedback.network.model.HelpCenterTarget
import com.talvidor.core.framework.baseui.model.AppRequestModel

class ConfigHelpCenterTargetModel(
    private val success:(HelpCenterTarget?) -> Unit,
    failure:((Int,String) -> Unit) = { _, _ ->}
):AppRequestModel<CsFintechApiInterface,HelpCenterTarget>(failure) {
    override fun sendNetworkRequest() {
        apiService.configHelpTarget()
    }

    override fun loadSuccess(prompt: String?) {
        success(response)
    }
}
