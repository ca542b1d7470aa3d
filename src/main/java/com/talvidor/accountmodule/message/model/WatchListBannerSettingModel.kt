/*
 * Fetches the watchlist config and passes the response straight to success; failure defaults to a
 * no-op.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface
import com.talvidor.commonmodule.networkinterface.infoapi.beans.WatchlistConfigBean
import com.talvidor.core.framework.baseui.model.AppRequestModel

class WatchListBannerSettingModel(
    private val success: (WatchlistConfigBean?) -> Unit,
    failure: (Int,String) -> Unit = {_,_ ->} )
    : AppRequestModel<ActFintechApiInterface, WatchlistConfigBean>(failure) {

    override fun loadSuccess(prompt: String?) {
        // response may be null and is passed on unchanged, so success has to handle null.
        success(response)
    }

    override fun sendNetworkRequest() {
       apiService.watchlistConfigGet()
    }
}
