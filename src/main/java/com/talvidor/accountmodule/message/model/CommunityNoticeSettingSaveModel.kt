/*
 * Saves the community notice settings. setParams stores code and messageSwitch, and
 * sendNetworkRequest turns them into a JSON body with type 1 and posts it. successCallBack runs
 * from loadSuccess. setParams has to be called before the request goes out, or the defaults are
 * sent.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.accountmodule.message.notice.NoticeSetData
import com.talvidor.accountmodule.network.api.CommunityApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class CommunityNoticeSettingSaveModel(private val successCallBack:() -> Unit)
    : AppRequestModel<CommunityApiInterface,NoticeSetData>(){

    /**
     * Null until setParams is called.
     */
    private var code: String? = null
    private var messageSwitch:Boolean? = null
    override fun loadSuccess(prompt: String?) {
        successCallBack.invoke()
    }

    fun setParams(code:String?,messageSwitch:Boolean?){
        this.code = code
        this.messageSwitch = messageSwitch
    }

    override fun sendNetworkRequest() {
        // Nulls fall back to defaults, so setParams(null, null) sends type 1, code "" and
        // messageSwitch false.
        val map = hashMapOf(
            Pair("type", 1),
            Pair("code",code ?: ""),
            Pair("messageSwitch",messageSwitch.orFalse())
        )
        val json = JsonUtils.toJson(map)
        apiService.saveCommunityNoticeSetting(json.toRequestBody(MediaTypes.createTime))
    }

}
