/*
 * Fetches the quick-action button list for one type, caches it under a type-specific key and hands
 * it to the UI. The untyped load callback casts the response to a button list and passes it to the
 * typed overload, which stores it in fastActionDataList before notifying the UI.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel

class FastActionDataModel(var type: String?) :
    SinglePageModel<MessageFintechInterface, Any?>() {
    /**
     * Computed once at construction, so later changes to type do not change the cache key; type
     * "chat" gives "fastAction_chat".
     */
    val KEY_CACHE_NAME: String = "fastAction_" + type
    var fastActionDataList: List<MessageConversationItemActionButtonData>? = null

    override fun onDataLoadFinish(responseCode: Int, message: String?, responseData: Any?) {
        onDataLoadFinish(responseCode, message, (responseData as List<MessageConversationItemActionButtonData>?))
    }

    override fun sendNetworkRequest() {
        mApiService.getFastActionList(type)
    }

    override fun getCacheFileName(): String? {
        return MessageNetworkUtil.getCachedKey(KEY_CACHE_NAME)
    }

    protected fun onDataLoadFinish(
        responseCode: Int,
        message: String?,
        responseData: List<MessageConversationItemActionButtonData>?
    ) {
        this.fastActionDataList = responseData
        sendMessageToUI(responseCode, message, false)
    }
}
