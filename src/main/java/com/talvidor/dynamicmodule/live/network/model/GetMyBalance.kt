/*
 * Queries the live-room balance: sendNetworkRequest calls myPointBalance, and loadSuccess passes
 * the possibly null MyBalance response to the success callback, while failures reach the failure
 * callback given to AppRequestModel.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.MyBalance
import com.talvidor.core.framework.baseui.model.AppRequestModel

/**
 * 查询直播间余额
 */
class GetMyBalance(val success: ((MyBalance?) -> Unit) = {},
                   failure: ((errCode: Int, msg: String) -> Unit) = { _, _-> }) : AppRequestModel<SocialApiInterfaceV7, MyBalance?>(failure) {

    override fun loadSuccess(prompt: String?) {
        success(response)
    }

    override fun sendNetworkRequest() {
        apiService.myPointBalance()
    }
}
