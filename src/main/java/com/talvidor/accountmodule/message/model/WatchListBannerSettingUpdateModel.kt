/*
 * Posts a watchlist banner update built from closeType and isClose, serialized with toJson2;
 * success runs from loadSuccess and failure defaults to a no-op.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class WatchListBannerSettingUpdateModel(
    private val closeType:Int,
    private val isClose:Boolean,
    private val success: () -> Unit,
    failure: (Int,String) -> Unit = {_,_ ->} )
    : AppRequestModel<ActFintechApiInterface, Void>(failure) {
    override fun loadSuccess(prompt: String?) {
        success()
    }

    override fun sendNetworkRequest() {
        // closeAction is 1 when isClose is true and 0 otherwise, so closeType 2 with isClose false
        // sends closeType 2 and closeAction 0.
        val map = mapOf(
            "closeType" to closeType,
            "closeAction" to if(isClose) 1 else 0
        )
        apiService.watchlistConfigUpdate(map.toJson2().toRequestBody(MediaTypes.createTime))
    }
}
