/*
 * Requests the square's news list and passes it to success.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareNewsInfo
import com.talvidor.core.framework.baseui.model.AppRequestModel

internal class SquareNewsModel(
    private val success: (List<SquareNewsInfo>) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV8, List<SquareNewsInfo>>(failure) {

    override fun loadSuccess(eventTag: String?) {
        val data = (response ?: emptyList())
        // An empty or missing list triggers no callback at all, so callers get no signal for that
        // case.
        if (data.isNotEmpty()) {
            success.invoke(data)
        }
    }

    override fun sendNetworkRequest() {
        getApiService().squareNewsInfo()
    }
}
