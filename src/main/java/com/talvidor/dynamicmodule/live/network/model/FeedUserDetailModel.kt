/*
 * Fetches one user's feed detail through AppRequestModel: sendNetworkRequest issues the call for
 * userUuid, and loadSuccess hands the possibly null parsed response to the success callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.utils.AccountUtils

class FeedUserDetailModel constructor(
    var userUuid: String,
    val success: ((FeedUserDetail?) -> Unit) = {},
    failure: ((errCode: Int, msg: String) -> Unit) = { _, _ -> }) : AppRequestModel<SocialApiInterfaceV7, FeedUserDetail?>(failure) {

    override fun loadSuccess(prompt: String?) {
        success(response)
    }

    override fun sendNetworkRequest() {
        mApiService.feedUserDetail(userUuid)
    }

    override fun getCacheFileName(): String {
        // Only the signed-in user's own detail gets a cache name built from the user id; for any
        // other user, an empty name is returned.
        if (AccountUtils.getCurrentUuid() == userUuid) {
            return "FeedUserDetailModel_$userUuid"
        }
        return "";
    }
}
