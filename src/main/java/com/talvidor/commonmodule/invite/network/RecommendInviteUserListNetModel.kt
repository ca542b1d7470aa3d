/*
 * Pages through recommended users to invite, starting at page 1 and using no cache file. Before
 * each next-page load, it records the rankId of the last user in the previous response as
 * lastRank. The request then sends inviteType, the current page index and lastRank alongside
 * userUuid and targetType.
 */
package com.talvidor.commonmodule.invite.network

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.RecommendInviteUserListServerData
import com.talvidor.core.framework.baseui.model.MultiPageModel

/**
 * 针对（给单个用户回答或提问）进行推荐出满足要求的用户
 */
class RecommendInviteUserListNetModel :
    MultiPageModel<SocialApiInterfaceV7, RecommendInviteUserListServerData>() {

    var userUuid: String? = null
    var targetType: Int? = null
    var inviteType: Int? = null

    var lastRank: String? = null

    override fun getCacheFileName(): String? {
        return null
    }

    override fun getFirstPageIndex(): Int {
        return 1
    }

    override fun loadNextPage() {
        // Reads the response kept by onDataLoadFinish, so a page must have loaded first; when the
        // response has one user or none, lastRank keeps its earlier value.
        serverData?.userList?.let {
            if (it.size > 1) {
                lastRank = it[it.size - 1].rankId
            }
        }
        super.loadNextPage()
    }

    var serverData: RecommendInviteUserListServerData? = null
    override fun onDataLoadFinish(
        firstPage: Boolean,
        code: Int,
        message: String?,
        data: RecommendInviteUserListServerData?
    ) {
        // Kept so that loadNextPage can read the cursor for the next request from it.
        serverData = data
        sendMessageToUI(code, message, isDataEmpty(), firstPage, isLoadMoreEnabled())
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun isDataEmpty(): Boolean {
        return true
    }

    val pageSize = 20

    override fun sendNetworkRequest() {
        val map = mutableMapOf<String, String>()
        inviteType?.let { map["inviteType"] = it.toString() }
        map["pageIndex"] = currentPage.toString()
        lastRank?.let { map["lastRank"] = it }
        mApiService.getRecommendInviteUserList(userUuid, targetType, map)
    }
}
