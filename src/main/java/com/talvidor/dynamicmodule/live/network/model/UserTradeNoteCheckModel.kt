/*
 * Requests the trade-note check for userUuid through SocialApiInterfaceV7 and passes the resulting
 * TradeNoteCheckResponse to success; the base class gets an empty callback, so success is the only
 * result path.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TradeNoteCheckResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class UserTradeNoteCheckModel(
    var userUuid: String,
    val success: (TradeNoteCheckResponse) -> Unit = {},
) : AppRequestModel<SocialApiInterfaceV7, TradeNoteCheckResponse>({ _, _ -> }) {
    override fun loadSuccess(prompt: String?) {
        // A null response skips success entirely.
        response?.let { success(it) }
    }

    override fun sendNetworkRequest() {
        mApiService.checkUserTradeNoteInfo(userUuid)
    }
}
