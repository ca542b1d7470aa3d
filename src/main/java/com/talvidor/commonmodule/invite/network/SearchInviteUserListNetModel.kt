/*
 * Searches users to invite by keyword. It sends userUuid, keyword and inviteType plus an optional
 * pageIndex, and hands each response to the UI without caching.
 */
package com.talvidor.commonmodule.invite.network

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.SearchInviteUserListServerData
import com.talvidor.core.framework.baseui.model.MultiPageModel

/**
 * 搜索列表
 */
class SearchInviteUserListNetModel :
    MultiPageModel<SocialApiInterfaceV7, SearchInviteUserListServerData>() {

    var keyword: String? = null
    var userUuid: String? = null
    var inviteType: Int? = null

    override fun getCacheFileName(): String? {
        return null
    }

    /**
     * Set by the caller and never advanced here, so each request sends whatever page index was
     * last assigned, or none while it is null.
     */
    var pageIndex: Int? = null

    var serverData: SearchInviteUserListServerData? = null

    override fun onDataLoadFinish(
        firstPage: Boolean,
        code: Int,
        message: String?,
        data: SearchInviteUserListServerData?
    ) {
        // Stored so it can be read later; the request is not built from it.
        serverData = data
        sendMessageToUI(code, message, isDataEmpty(), firstPage, isLoadMoreEnabled())
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun isDataEmpty(): Boolean {
        return true
    }

    override fun sendNetworkRequest() {
        val map = mutableMapOf<String, String>()
        pageIndex?.let { map["pageIndex"] = it.toString() }
        mApiService.searchInviteUserList(userUuid, keyword, inviteType, map)
    }
}
