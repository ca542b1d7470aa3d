/*
 * Fetches the community notice settings with argument 1; loadSuccess writes the response to
 * preferences as JSON and only then calls successCallBack, so the cached copy is already in place
 * when the caller hears of success.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.message.notice.NoticeSetData
import com.talvidor.accountmodule.network.api.CommunityApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.prefs.put
import com.talvidor.networkapi.logging.JsonUtils

class CommunityNoticeSettingModel(val successCallBack:() -> Unit): AppRequestModel<CommunityApiInterface,NoticeSetData>(){

    override fun loadSuccess(prompt: String?) {
        // The key ends with the logged-in username, so each account keeps its own copy; for
        // username "u1" the key is "community_notice_setting_keyu1".
        put("community_notice_setting_key" + LoginManager.getInstance().username, JsonUtils.toJson(response))
        successCallBack.invoke()
    }

    override fun sendNetworkRequest() {
        apiService.getCommunityNoticeSetting(1)
    }

}
