/*
 * Loads the social profile of the logged-in user, using the login service's username as the id,
 * and hands the result to success.
 */
package com.talvidor.accountmodule.usercenter.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService

/**
 * 获取用户个人资料
 */
class UserSocialInfoModel(private val success: (FeedUserDetail) -> Unit) :
    AppRequestModel<SocialApiInterfaceV7, FeedUserDetail>() {


    override fun loadSuccess(prompt: String?) {
        // A null response skips the callback.
        success(response ?: return)
    }

    override fun sendNetworkRequest() {
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        // With no login service, no login, or a null username, no request is issued.
        if (loginService?.isLoggedIn == true) {
            val uuid = loginService.username ?: return
            mApiService.feedUserDetail(uuid)
        }
    }
}
