/*
 * Requests aggregated tips for one ticker from the social API and hands the parsed response to the
 * success callback; the failure callback defaults to a no-op.
 */
package com.talvidor.ticker.detail.homepage.toolbar

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerAggTips
import com.talvidor.core.framework.baseui.model.AppRequestModel

class TickerFollowTipsModel @JvmOverloads constructor(private val tickerId: String?, private val success: (TickerAggTips) -> Unit, failure: (code: Int, msg: String) -> Unit = { _, _ -> }) :
    AppRequestModel<SocialApiInterfaceV7, TickerAggTips>(failure) {

    override fun sendNetworkRequest() {
        apiService.getTickerAggTips(tickerId ?: "")
    }

    override fun loadSuccess(prompt: String?) {
        // When the response is null, success is skipped, so the caller gets no callback from this
        // path.
        response?.let { success.invoke(it) }
    }
}
