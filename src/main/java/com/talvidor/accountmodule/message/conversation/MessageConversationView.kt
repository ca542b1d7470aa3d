/*
 * Screen-side callbacks for MessageConversationPresenter. First pages and cached lists arrive
 * through onConversationLoaded, and later pages through onMoreDataLoaded. The settings callback
 * fires on every settings load, success or failure.
 */
package com.talvidor.accountmodule.message.conversation

import com.talvidor.accountmodule.message.model.MessageSettingModel
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.FastActionDataModel
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationDataModel

interface MessageConversationView {
    fun onSettingLoadError(errorCode: Int, model: MessageSettingModel, errorMsg: String?)

    fun onFastActionLoaded(model: FastActionDataModel)

    fun onLastMessageLoaded(model: MessageConversationDataModel)
    fun onConversationLoaded(
        model: MessageConversationDataModel,
        errorCode: Int,
        errorMsg: String?,
        isFirstPage: Boolean?
    )

    fun onMoreDataLoaded(model: MessageConversationDataModel)
}
