/*
 * Builds the settings change for one message type once, in init, and posts settingsMap as JSON
 * each time a request is sent. Null arguments are left out of the map, so only the fields the
 * caller supplies appear in the body. The outcome is passed to the UI through notifyUi.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class MessageSettingChangeModel(
    type: String,
    val top: Boolean? = null,
    val remind: Boolean? = null,
    val email: Boolean? = null,
    val reject: Boolean? = null,
    private val soundConfig:RingSetting? = null
) : SinglePageModel<MessageFintechInterface, Void>() {

    /**
     * key labels the entry in both the soundConfig and androidChannelId maps; channelId is
     * optional.
     */
    data class RingSetting(val key:String,val soundsStr:String,val channelId:String?)

    private val settingsMap: HashMap<String, Any> = HashMap(6)

    init {
        settingsMap["msgType"] = type
        /**
         * top uses the direct encoding: true becomes 1 and false becomes 0.
         */
        putSetting("top", if (top == null) null else if (top) 1 else 0)
        /**
         * remind, email and reject use the inverted encoding: true becomes 0 and false becomes 1,
         * so remind = true sends "remind": 0 while top = true sends "top": 1.
         */
        putSetting("remind", if (remind == null) null else if (remind) 0 else 1)
        putSetting("email", if (email == null) null else if (email) 0 else 1)
        putSetting("reject", if (reject == null) null else if (reject) 0 else 1)
        /**
         * The sound goes in as a one-entry map from key to soundsStr; androidChannelId is added
         * only when channelId is non-empty, so a null or "" channel leaves that field out.
         */
        if(soundConfig != null){
               val soundMap = HashMap<String,String>(1)
               soundMap[soundConfig.key] = soundConfig.soundsStr
               settingsMap["soundConfig"] = soundMap
               if(!soundConfig.channelId.isNullOrEmpty()){
                   val channelIdMap = HashMap<String,String?>(1)
                   channelIdMap[soundConfig.key] = soundConfig.channelId
                   settingsMap["androidChannelId"] = channelIdMap
               }
        }
    }

    /**
     * Only non-null values are written, which is how an omitted argument stays out of the request
     * body.
     */
    private fun putSetting(key: String, value: Int?) {
        value?.run {
            settingsMap[key] = this
        }
    }

    override fun onDataLoadFinish(code: Int, message: String?, result: Void?) {
        notifyUi(code, message, result)
    }

    override fun sendNetworkRequest() {
        val mediaType: MediaType = MediaTypes.createTime
        val body = JsonUtils.toJson(settingsMap)
        (mApiService as MessageFintechInterface).setMessageTypeInfo(RequestBody.create(mediaType, body))
    }

    protected fun notifyUi(code: Int, message: String?, result: Void?) {
        // result is always null
        sendMessageToUI(code, message, result == null)
    }

}
