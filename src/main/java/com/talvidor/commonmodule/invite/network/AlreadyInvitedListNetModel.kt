/*
 * Loads the users already invited for a target and wraps each non-null entry in an
 * InviteRecommendUserViewModel that carries the model's answerType. The invite view holders bind
 * these items. Callers set userUuid, targetUuid, inviteType and answerType before loading. The
 * request sends the first three. On each response, onDataLoadFinish rebuilds userList from scratch
 * and then notifies the UI.
 */
package com.talvidor.commonmodule.invite.network

import com.talvidor.commonmodule.invite.viewmodel.InviteRecommendUserViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.AlreadyInvitedListServerData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1

/**
 * 已邀请用户列表模型
 */
class AlreadyInvitedListNetModel :
    MultiPageModelForInitPage1<SocialApiInterfaceV7, AlreadyInvitedListServerData>() {

    var userUuid: String? = null
    var targetUuid: String? = null
    var inviteType: Int? = null

    var serverData: AlreadyInvitedListServerData? = null
    val userList = mutableListOf<ListItem>()

    /**
     * Copied onto every item built from a response, so set it before loading; items that were
     * already built keep the value they were given.
     */
    var answerType: Int? = null

    override fun sendNetworkRequest() {
        mApiService.getAlreadyInvitedList(userUuid, targetUuid, inviteType)
    }

    override fun onDataLoadFinish(
        firstPage: Boolean,
        code: Int,
        message: String?,
        data: AlreadyInvitedListServerData?
    ) {
        serverData = data
        // Cleared on every response, so userList holds only the latest page and never accumulates
        // earlier ones.
        userList.clear()
        serverData?.alreadyInvitedList?.forEach { item ->
            item?.let {
                val viewModel = InviteRecommendUserViewModel()
                viewModel.userDataServerData = it
                viewModel.answerType = answerType
                userList.add(viewModel)
            }
        }

        val hasMoreData = hasNextPage()
        sendMessageToUI(code, message, data == null, isFirstPage(), hasMoreData)
    }

    override fun isDataEmpty(): Boolean {
        return serverData == null || serverData?.alreadyInvitedList?.isEmpty() == true
    }

    override fun hasNextPage(): Boolean {
        return !isDataEmpty()
    }

    // 禁用缓存
    override fun getCacheFileName(): String? {
        return null
    }
}
