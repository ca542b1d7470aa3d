/*
 * Fetches the message home list from the message service and, when needDefaultData is set, fills
 * it out with default entries read from a bundled JSON file chosen by device language. The merged
 * list replaces response before onSuccess gets it. The list is cached under a key built by
 * prefixKey.
 */
package com.talvidor.accountmodule.usercenter.model

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.infoapi.beans.MessageListItemBean
import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.app.cache.prefixKey
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.networkapi.logging.JsonUtils
import java.lang.reflect.Type

/**
 * get message list
 *
 * @see MessageFintechInterface.getMessageInitPage()
 */
internal class MessageListModel(
    private val needDefaultData: Boolean,
    private val onSuccess: (List<MessageListItemBean>) -> Unit,
    onFailed: (Int, String) -> Unit,
) : AppRequestModel<MessageFintechInterface, List<MessageListItemBean>>(onFailed) {

    override fun sendNetworkRequest() {
        // Reading the messageInitPage property runs its getter on the service.
        mApiService.messageInitPage
    }

    override fun loadSuccess(prompt: String?) {
        response = mergeDefaultMessages()
        // If response is null, onSuccess is not called.
        onSuccess(response ?: return)
    }

      private fun getLocalFileName():String{
        // "zh" and "zh-hant" pick their own files; any other language, including an empty one,
        // falls back to the English file.
        val lang=DeviceUtils.getLanguage()
       val fileName=if("zh"==lang){
              "DefaultRoleData_zh.json"
          } else if("zh-hant"==lang){
            "DefaultRoleData_zh_rtw.json"
          }
          else {
            "DefaultRoleData_en.json"
        }
        val jsonContent: String = JsonUtils.getLocalJson(BaseApplication.instance, fileName)
        return jsonContent
    }

    /**
     * Server items keep their order and come first, and then each local item whose messageType is
     * not yet present is appended. Server types [1, 3] with local types [1, 2] give [1, 3, 2].
     * Because the check runs against the growing list, a type repeated in the local file is added
     * only once.
     */
    private fun mergeDefaultMessages(): List<MessageListItemBean>? {
        if (!needDefaultData) {
            return response
        }
        val objType: Type = object : TypeToken<List<MessageListItemBean>>() {}.getType()
        return try {
            val localMessageItems: List<MessageListItemBean> =
                if (BaseApplication.instance.isGlobalRegion) JsonUtils.fromLocalJson(getLocalFileName(), objType) else ArrayList<MessageListItemBean>()
            val originMessageItems: MutableList<MessageListItemBean> = ArrayList()
            val messageItems = response?.takeIf { it.isNotEmpty() }
            messageItems?.let { originMessageItems.addAll(it) }

            localMessageItems
                .forEach {
                    if (originMessageItems.indexOfFirst { item ->
                            item.messageType == it.messageType
                        } < 0
                    ) {
                        originMessageItems.add(it)
                    }
                }

            originMessageItems
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while reading or parsing falls back to the unmerged server list.
            response
        }
    }
    override fun getCacheFileName(): String {
        return prefixKey("message_home_7")
    }

}
